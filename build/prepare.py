#!/usr/bin/env python3
"""Prepares the Android side of the build before `mvn` runs.

1. Fetches the AARs listed in pom.xml's "libs" profile (with Maven).
2. Merges their classes.jar files into target/libs/android-libs.jar (a system dependency).
3. Compiles each AAR's res/ and src/main/res with Debian's aapt2 and links them against
   Debian's framework-res.apk: R classes go to target/generated-sources/r, the resource
   table to target/resources.apk.
4. Merges the libraries' manifests into src/main/AndroidManifest.xml (target/AndroidManifest.xml)
   and writes com/android/tools/test_config.properties for Robolectric.
"""
import glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
LIBS = os.path.join(T, 'libs')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
AAPT2 = shutil.which('aapt2') or '/usr/lib/android-sdk/build-tools/debian/aapt2'
A = '{http://schemas.android.com/apk/res/android}'
ET.register_namespace('android', A[1:-1])
ET.register_namespace('tools', 'http://schemas.android.com/tools')


def run(*cmd):
    subprocess.run(cmd, check=True, cwd=ROOT)


def fetch():
    os.makedirs(LIBS, exist_ok=True)
    merged = os.path.join(LIBS, 'android-libs.jar')
    if not os.path.exists(merged):  # the system dependency must exist while Maven resolves
        zipfile.ZipFile(merged, 'w').close()
    if glob.glob(os.path.join(LIBS, 'aar', '*.aar')):
        return sorted(glob.glob(os.path.join(LIBS, 'aar', '*.aar')))
    run('mvn', '-q', '-B', '-Plibs', 'dependency:copy-dependencies', '-DincludeTypes=aar',
        '-DoutputDirectory=' + os.path.join(LIBS, 'aar'))
    return sorted(glob.glob(os.path.join(LIBS, 'aar', '*.aar')))


def unpack(aars):
    names, seen = [os.path.basename(a)[:-4] for a in aars], set()
    if os.path.getsize(os.path.join(LIBS, 'android-libs.jar')) > 1000:  # done before: keep it
        return names
    names = []
    out = zipfile.ZipFile(os.path.join(LIBS, 'android-libs.jar.tmp'), 'w', zipfile.ZIP_DEFLATED)
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(LIBS, 'x', name)
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        for jar in [os.path.join(dest, 'classes.jar')] + glob.glob(os.path.join(dest, 'libs', '*.jar')):
            if not os.path.exists(jar):
                continue
            with zipfile.ZipFile(jar) as j:
                for entry in j.infolist():
                    if entry.is_dir() or entry.filename in seen or entry.filename.startswith('META-INF/MANIFEST'):
                        continue
                    seen.add(entry.filename)
                    out.writestr(entry, j.read(entry))
        names.append(name)
    out.close()
    os.replace(os.path.join(LIBS, 'android-libs.jar.tmp'), os.path.join(LIBS, 'android-libs.jar'))
    return names


LSTAR = set()  # styleables that declared android:lStar (API 31), see lstar_fields


def clean_res(res):
    """aapt2 2.19 knows neither <macro> nor API 31+ framework resources (android:lStar)."""
    for f in glob.glob(os.path.join(res, 'values', '*.xml')):
        text = open(f, encoding='utf-8').read()
        for m in re.finditer(r'<declare-styleable name="([^"]+)">((?:(?!</declare-styleable>).)*)</declare-styleable>', text, re.S):
            if 'name="android:lStar"' in m.group(2):
                LSTAR.add(m.group(1).replace('.', '_'))
        new = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
        if new != text:
            open(f, 'w', encoding='utf-8').write(new)
    for d in glob.glob(os.path.join(res, '*')):
        m = re.search(r'-v(\d+)', os.path.basename(d))
        if m and int(m.group(1)) >= 31:
            shutil.rmtree(d)
    macros = {}
    files = glob.glob(os.path.join(res, '*', '*.xml'))
    for f in files:
        text = open(f, encoding='utf-8').read()
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[m.group(1)] = m.group(2)
    if not macros:
        return
    for f in files:
        text = open(f, encoding='utf-8').read()
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
        new = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros[m.group(1)], new)
        if new != text:
            open(f, 'w', encoding='utf-8').write(new)


def lstar_fields(gen):
    """Library code reads R.styleable.X_android_lStar; with android:lStar dropped it reads the
    library's own lStar attribute of the same styleable instead."""
    names = set(LSTAR)
    cache = os.path.join(LIBS, 'lstar.txt')
    if names:
        open(cache, 'w').write('\n'.join(sorted(names)))
    elif os.path.exists(cache):
        names = set(open(cache).read().split())
    for r in glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True):
        text = open(r, encoding='utf-8').read()
        for s in names:
            m = re.search(r'public static final int %s_lStar=(\d+);' % s, text)
            if m and '%s_android_lStar=' % s not in text:
                text = text.replace(m.group(0), m.group(0) + '\n      public static final int %s_android_lStar=%s;' % (s, m.group(1)))
        open(r, 'w', encoding='utf-8').write(text)


def merge_manifests(names):
    tree = ET.parse(os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'))
    root = tree.getroot()
    app = root.find('application')
    index = {(e.tag, e.get(A + 'name')): e for e in list(root) + list(app)}
    packages = []
    for name in names:
        lib = ET.parse(os.path.join(LIBS, 'x', name, 'AndroidManifest.xml')).getroot()
        packages.append(lib.get('package'))
        for parent, children in ((root, [e for e in lib if e.tag in ('uses-permission', 'permission')]),
                                 (app, list(lib.find('application') or []))):
            for e in children:
                key = (e.tag, e.get(A + 'name'))
                if key not in index:
                    parent.append(e)
                    index[key] = e
                else:  # same component in several libraries: join their meta-data
                    have = {(c.tag, c.get(A + 'name')) for c in index[key]}
                    index[key].extend(c for c in e if (c.tag, c.get(A + 'name')) not in have)
    text = ET.tostring(root, encoding='unicode').replace('${applicationId}', 'rateo.app')
    path = os.path.join(T, 'AndroidManifest.xml')
    open(path, 'w', encoding='utf-8').write(text)
    return path, packages


def link(names, manifest, packages):
    zips = []
    for name in names:
        res = os.path.join(LIBS, 'x', name, 'res')
        if not os.path.isdir(res) or not os.listdir(res):
            continue
        out = os.path.join(LIBS, name + '.res.zip')
        zips.append(out)
        if os.path.exists(out):
            continue
        clean_res(res)
        run(AAPT2, 'compile', '--dir', res, '-o', out)
    app = os.path.join(T, 'app.res.zip')
    run(AAPT2, 'compile', '--dir', os.path.join(ROOT, 'src', 'main', 'res'), '-o', app)
    gen = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(gen + '.new', ignore_errors=True)
    os.makedirs(gen + '.new')
    cmd = [AAPT2, 'link', '-I', FRAMEWORK, '--manifest', manifest, '--auto-add-overlay',
           '--java', gen + '.new', '--extra-packages', ':'.join(sorted(set(p for p in packages if p))),
           '-o', os.path.join(T, 'resources.apk')]
    for z in zips:
        cmd += ['-R', z]
    cmd += ['-R', app]
    run(*cmd)
    lstar_fields(gen + '.new')
    shutil.rmtree(gen, ignore_errors=True)  # swapped in whole, so a reader never sees it half-written
    os.rename(gen + '.new', gen)
    conf = os.path.join(T, 'test-config', 'com', 'android', 'tools')
    os.makedirs(conf, exist_ok=True)
    with open(os.path.join(conf, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=rateo.app\n'
                % (os.path.join(T, 'resources.apk'), manifest))


if __name__ == '__main__':
    import fcntl
    os.makedirs(T, exist_ok=True)
    lock = open(os.path.join(T, '.prepare.lock'), 'w')
    fcntl.flock(lock, fcntl.LOCK_EX)  # several builds in one tree wait for each other
    names = unpack(fetch())
    manifest, packages = merge_manifests(names)
    link(names, manifest, packages)
    print('prepared %d libraries' % len(names), file=sys.stderr)
