#!/usr/bin/env bash
# The start: runs the app in its host (Robolectric) against the stand-in backend of stubs/ and
# prints what the screen shows; the screenshot goes to target/start/SCREEN.png.
# Usage: bash build/start.sh [rates|convert|pulse|hub]
set -euo pipefail
cd "$(dirname "$0")/.."
[ -f target/resources.apk ] || python3 build/prepare.py
mvn -q -B test-compile
mvn -B -q surefire:test -Dtest=StartApp -Drateo.screen="${1:-rates}" -DfailIfNoTests=false 2>&1 | grep -v "^\[Robolectric\] WARN"
