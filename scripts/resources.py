#!/usr/bin/env python3
"""Build step (run by Maven in generate-sources): resources and the AARs' classes.

- unpacks the classes.jar of each AAR that maven-dependency-plugin copied to target/aar
  (androidx.test's into target/test-classes, the rest into target/classes);
- pins the first commit's resource ids: target/res is src/main/res plus a values/public.xml that gives every
  name that res defines the value it has in the first commit's R files;
- runs aapt: R classes for the app, its components and the support libraries into
  target/generated-sources/r, and target/resources.apk, which Robolectric loads through
  com/android/tools/test_config.properties;
- builds the stand-in native library keychain (stubs/native) into target/native.
usage: resources.py BASEDIR TARGETDIR FRAMEWORK_RES_APK
"""
import os, re, shutil, subprocess, sys, zipfile, io

base, target, framework = sys.argv[1:4]
res_src = os.path.join(base, 'src/main/res')
manifest = os.path.join(base, 'src/main/AndroidManifest.xml')
java = os.path.join(base, 'src/main/r-ids')  # the first commit's R files, kept here out of the compile
COMPONENTS = ['bbs', 'chance', 'drift', 'photo', 'tv']

# 1. AARs
aar_res, extra = [], ['com.lorvelix.components.' + c for c in COMPONENTS]
aar_dir = os.path.join(target, 'aar')
for name in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
    if not name.endswith('.aar'):
        continue
    out = os.path.join(target, 'test-classes' if name.startswith('androidx.test') else 'classes')
    unpacked = os.path.join(aar_dir, name[:-4])
    with zipfile.ZipFile(os.path.join(aar_dir, name)) as z:
        if not os.path.isdir(unpacked):
            z.extractall(unpacked)
        if 'classes.jar' in z.namelist():
            with zipfile.ZipFile(io.BytesIO(z.read('classes.jar'))) as cj:
                cj.extractall(out)
    res = os.path.join(unpacked, 'res')
    if os.path.isdir(res) and any(os.scandir(res)) and not name.startswith('androidx.test'):
        aar_res.append(res)
        pkg = re.search(r'package="([\w.]+)"', open(os.path.join(unpacked, 'AndroidManifest.xml')).read()).group(1)
        extra.append(pkg)


# 2. the first commit's ids
def parse_r(path):
    src = re.sub(r'//[^\n]*|/\*.*?\*/', '', open(path, encoding='utf-8').read(), flags=re.S)
    out = {}
    for cm in re.finditer(r'public static final class (\w+)\s*\{', src):
        t, i, depth, j = cm.group(1), cm.end(), 1, cm.end()
        while depth:
            depth += {'{': 1, '}': -1}.get(src[j], 0)
            j += 1
        if t == 'styleable':
            continue
        for m in re.finditer(r'public static final int (\w+)\s*=\s*([^;]+);', src[i:j - 1]):
            out[(t, m.group(1))] = int(m.group(2).strip(), 0)
    return out


ids = parse_r(os.path.join(java, 'com/lorvelix/qdhuoxing/R.java'))
typebyte = {}
for (t, n), v in ids.items():
    typebyte.setdefault(t, v >> 16)
taken = set(ids.values())
for c in COMPONENTS:
    for (t, n), v in parse_r(os.path.join(java, 'com/lorvelix/components/%s/R.java' % c)).items():
        if (t, n) not in ids and v not in taken and typebyte.get(t, v >> 16) == v >> 16:
            ids[(t, n)] = v
            taken.add(v)

res = os.path.join(target, 'res')
shutil.rmtree(res, ignore_errors=True)
shutil.copytree(res_src, res)
defined = set()
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'integer': 'integer', 'bool': 'bool',
              'style': 'style', 'attr': 'attr', 'string-array': 'array', 'integer-array': 'array', 'array': 'array'}
for d in os.listdir(res):
    kind = d.split('-')[0]
    for f in os.listdir(os.path.join(res, d)):
        if kind == 'values':
            text = open(os.path.join(res, d, f), encoding='utf-8').read()
            for m in re.finditer(r'<(\w[\w-]*)\s+(?:type="(\w+)"\s+)?name="([\w.]+)"', text):
                tag, typ, name = m.groups()
                t = typ if tag == 'item' and typ else VALUE_TAGS.get(tag)
                if t and not name.startswith('android:'):
                    defined.add((t, name.replace('.', '_')))
        else:
            defined.add((kind, f.split('.')[0]))
public = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
for (t, n), v in sorted(ids.items(), key=lambda x: x[1]):
    if (t, n) in defined:
        public.append('    <public type="%s" name="%s" id="0x%08x"/>' % (t, n, v))
public.append('</resources>')
open(os.path.join(res, 'values', 'public.xml'), 'w').write('\n'.join(public) + '\n')

# 3. aapt
gen = os.path.join(target, 'generated-sources/r')
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-S', res]
for r in aar_res:
    cmd += ['-S', r]
if os.path.isdir(os.path.join(base, 'src/main/assets')):
    cmd += ['-A', os.path.join(base, 'src/main/assets')]  # Robolectric reads the assets from the apk
cmd += ['-I', framework, '--extra-packages', ':'.join(extra), '-F', os.path.join(target, 'resources.apk'), '-J', gen]
subprocess.run(cmd, check=True)

# 4. Robolectric's configuration
cfg = os.path.join(target, 'test-classes/com/android/tools')
os.makedirs(cfg, exist_ok=True)
assets = os.path.join(base, 'src/main/assets')
with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
    f.write('android_resource_apk=%s\n' % os.path.join(target, 'resources.apk'))
    f.write('android_merged_manifest=%s\n' % manifest)
    f.write('android_merged_assets=%s\n' % assets)
    f.write('android_custom_package=com.lorvelix.qdhuoxing\n')

# 5. the stand-in native library
native_src = os.path.join(base, 'stubs/native/keychain.c')
if os.path.exists(native_src):
    os.makedirs(os.path.join(target, 'native'), exist_ok=True)
    subprocess.run(['gcc', '-shared', '-fPIC', '-o', os.path.join(target, 'native/libkeychain.so'), native_src], check=True)
