#!/usr/bin/env python3
"""Lays out what the Maven build compiles and tests; exec-maven-plugin runs it in generate-sources.

1. Unpacks each AAR's classes.jar and libs/*.jar into target/classes (the test-only AARs into
   target/test-classes), where kotlinc, javac and surefire look: Maven puts no AAR on a class path.
2. Copies each AAR's res/ with the mends Debian's aapt (v1) needs, and runs aapt over src/main/res and
   them: R.java for app, MainActivity's package, every AAR's package and the app packages that name R
   without an import (all with the same ids), and the resource APK that Robolectric loads.
3. Lays src/main/java, less the files named in build/excluded-sources.txt, into
   target/generated-sources/app, the build's source folder.
4. Writes Robolectric's com/android/tools/test_config.properties into target/test-classes.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = os.path.join(BASE, 'src/main/AndroidManifest.xml')
APP_RES = os.path.join(BASE, 'src/main/res')
# app packages that name R without importing it (the R classes of ../shared/gaps/resources-named.txt)
R_PACKAGES = [
    'com.obreno.apps.baby', 'app.alarm.ui', 'app.appointment2', 'app.baby.records', 'app.baby.ui3',
    'app.backup', 'app.compose.content', 'app.feedback', 'app.items', 'app.screens2',
    'app.settings.backup', 'app.sleeptimer', 'app.style', 'app.timer.ui', 'app.ui.datetime',
    'app.ui.detail', 'app.ui.home', 'app.ui.icons', 'app.ui.screens2', 'app.ui.screens3', 'app.ui2',
]


def unpack(aar_dir, out_dir):
    os.makedirs(out_dir, exist_ok=True)
    packages = []
    for name in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
        if not name.endswith('.aar'):
            continue
        stem = name[:-4]
        with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
            names = aar.namelist()
            manifest = aar.read('AndroidManifest.xml').decode('utf-8', 'replace')
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            packages.append((stem, package, 'res/' in {n[:4] for n in names}))
            stamp = os.path.join(TARGET, 'unpacked', stem + '.done')
            if os.path.exists(stamp):
                continue
            for inner in names:
                if inner == 'classes.jar' or (inner.startswith('libs/') and inner.endswith('.jar')):
                    jar_path = os.path.join(TARGET, 'unpacked', stem + '-' + os.path.basename(inner))
                    os.makedirs(os.path.dirname(jar_path), exist_ok=True)
                    with open(jar_path, 'wb') as f:
                        f.write(aar.read(inner))
                    with zipfile.ZipFile(jar_path) as jar, open(stamp + '.list', 'a') as listing:
                        for entry in jar.namelist():
                            if not entry.startswith('META-INF/') or entry.endswith('.kotlin_module'):
                                jar.extract(entry, out_dir)
                                listing.write(entry + '\n')
            res_out = os.path.join(TARGET, 'aar-res', stem)
            shutil.rmtree(res_out, ignore_errors=True)
            for inner in names:
                if inner.startswith('res/') and not inner.endswith('/'):
                    dest = os.path.join(res_out, inner)
                    os.makedirs(os.path.dirname(dest), exist_ok=True)
                    with open(dest, 'wb') as f:
                        f.write(aar.read(inner))
            mend_res(os.path.join(res_out, 'res'))
            open(stamp, 'w').close()
    drop_stale_classes(out_dir)
    return packages


def drop_stale_classes(out_dir):
    """Removes class files that no AAR holds: outputs of an earlier compile, which could stand in for
    a source that is now left out."""
    keep = set()
    unpacked = os.path.join(TARGET, 'unpacked')
    for name in os.listdir(unpacked) if os.path.isdir(unpacked) else []:
        if name.endswith('.list'):
            keep.update(l.rstrip('\n') for l in open(os.path.join(unpacked, name)))
    for root, _, files in os.walk(out_dir):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), out_dir).replace(os.sep, '/')
            if f.endswith('.class') and rel not in keep:
                os.remove(os.path.join(root, f))


def framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'spec resource 0x0101[0-9a-f]{4} android:attr/(\w+)', out))


KNOWN_ATTRS = None


def mend_res(res):
    """Rewrites what aapt v1 rejects in newer AAR resources."""
    global KNOWN_ATTRS
    if not os.path.isdir(res):
        return
    if KNOWN_ATTRS is None:
        KNOWN_ATTRS = framework_attrs()
    for folder in os.listdir(res):
        m = re.search(r'-v(\d+)', folder)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, folder))
    macros = {}
    for root, _, files in os.walk(res):
        for f in files:
            if f.endswith('.xml'):
                text = open(os.path.join(root, f), encoding='utf-8').read()
                for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[name] = value
    for root, _, files in os.walk(res):
        for f in files:
            if not f.endswith('.xml'):
                continue
            path = os.path.join(root, f)
            text = open(path, encoding='utf-8').read()
            orig = text
            text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', text)
            for name, value in macros.items():
                text = text.replace('@macro/' + name, value)
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            # android: attributes and style items the API 29 framework lacks
            def unknown(name):
                return name not in KNOWN_ATTRS
            text = re.sub(r'\s+android:(\w+)="[^"]*"',
                          lambda mm: '' if unknown(mm.group(1)) and os.path.basename(root).startswith(
                              ('layout', 'drawable', 'color', 'anim', 'animator', 'interpolator', 'xml', 'font', 'menu'))
                          else mm.group(0), text)
            text = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>',
                          lambda mm: '' if unknown(mm.group(1)) else mm.group(0), text)
            text = re.sub(r'<item name="android:(\w+)"[^>]*/>',
                          lambda mm: '' if unknown(mm.group(1)) else mm.group(0), text)
            text = re.sub(r'<attr\b[^>]*?name="android:(\w+)"[^>]*/>',
                          lambda mm: '' if unknown(mm.group(1)) else '<attr name="android:%s"/>' % mm.group(1), text)
            text = re.sub(r'<attr\b[^>]*?name="android:(\w+)"[^>]*(?<!/)>.*?</attr>',
                          lambda mm: '' if unknown(mm.group(1)) else '<attr name="android:%s"/>' % mm.group(1),
                          text, flags=re.S)
            if folder_is(root, 'values'):
                text = dedupe_styleable(text)
                text = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%)</dimen>',
                              r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
            else:
                text = text.replace('"@id/', '"@+id/')
            if text != orig:
                open(path, 'w', encoding='utf-8').write(text)


def folder_is(root, kind):
    return os.path.basename(root).split('-')[0] == kind


def dedupe_styleable(text):
    def fix(m):
        seen = set()
        def one(a):
            name = a.group(1)
            if name in seen:
                return ''
            seen.add(name)
            return a.group(0)
        body = re.sub(r'<attr name="([^"]+)"[^>]*/>', one, m.group(2))
        body = re.sub(r'<attr name="([^"]+)"[^>]*(?<!/)>.*?</attr>', one, body, flags=re.S)
        return m.group(1) + body + m.group(3)
    return re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', fix, text, flags=re.S)


def run_aapt(packages):
    r_dir = os.path.join(TARGET, 'generated-sources', 'r')
    apk = os.path.join(TARGET, 'resources.apk')
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    extra = sorted({p for _, p, _ in packages} | set(R_PACKAGES))
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', MANIFEST, '-I', FRAMEWORK, '-S', APP_RES]
    for stem, _, has_res in packages:
        res = os.path.join(TARGET, 'aar-res', stem, 'res')
        if has_res and os.path.isdir(res):
            cmd += ['-S', res]
    cmd += ['--custom-package', 'app', '--extra-packages', ':'.join(extra),
            '-J', r_dir, '-F', apk]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit('aapt failed')
    return apk


def lay_sources():
    src = os.path.join(BASE, 'src/main/java')
    out = os.path.join(TARGET, 'generated-sources', 'app')
    excluded_file = os.path.join(BASE, 'build', 'excluded-sources.txt')
    excluded = set()
    if os.path.exists(excluded_file):
        excluded = {l.strip() for l in open(excluded_file) if l.strip() and not l.startswith('#')}
    shutil.rmtree(out, ignore_errors=True)
    for root, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), src)
            if rel in excluded or not f.endswith(('.kt', '.java')):
                continue
            dest = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy2(os.path.join(root, f), dest)


def test_config(apk):
    out = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(out, exist_ok=True)
    assets = os.path.join(BASE, 'src/main/assets')
    with open(os.path.join(out, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % MANIFEST)
        f.write('android_merged_resources=%s\n' % APP_RES)
        f.write('android_merged_assets=%s\n' % assets)
        f.write('android_resource_apk=%s\n' % apk)
        f.write('android_custom_package=app\n')


def main():
    packages = unpack(os.path.join(TARGET, 'aars'), os.path.join(TARGET, 'classes'))
    unpack(os.path.join(TARGET, 'test-aars'), os.path.join(TARGET, 'test-classes'))
    apk = run_aapt(packages)
    lay_sources()
    test_config(apk)


if __name__ == '__main__':
    main()
