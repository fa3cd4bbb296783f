#!/usr/bin/env bash
# Quick compile check while bringing files into the build: javac FILES... against the Android
# class path (after build/prepare.py), with src/main/java as source path, into a scratch folder.
# Prints only the errors in the named files unless ALL=1.
set -u
cd "$(dirname "$0")/.."
[ -f target/classpath.txt ] || mvn -q -B dependency:build-classpath -DincludeScope=compile -Dmdep.outputFile=target/classpath.txt >/dev/null
out=$(mktemp -d)
javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -d "$out" -proc:none \
  -cp "$(cat target/classpath.txt)" -sourcepath src/main/java:stubs/app:target/generated-sources/r "$@" > "$out.log" 2>&1
rc=$?
if [ "${ALL:-0}" = 1 ]; then cat "$out.log"; else
  pat=$(printf '%s\n' "$@" | sed 's|.*/||; s|\.|\\.|g' | paste -sd'|')
  grep -E -A2 "($pat):[0-9]+: error" "$out.log"
  echo "== errors in named files: $(grep -cE "($pat):[0-9]+: error" "$out.log"); all errors: $(grep -c ': error' "$out.log")"
fi
rm -rf "$out" "$out.log"
exit $rc
