#!/usr/bin/env python3
"""Finds the largest set of src/main/java files that compile,
by compiling (kotlinc then javac) and leaving out files with errors until none remain.
Usage: fixpoint.py <repo dir> [--rebuild-r] [--reset]  (--reset: start from an empty list)  ; needs `mvn compile` run once (R.java, classpath).
Writes <repo>/app/excluded-sources.txt (keeps its entries; adds failing files)."""
import os, re, subprocess, sys, shutil, glob
repo = os.path.abspath(sys.argv[1]); M2 = os.path.expanduser('~/.m2/repository')
work = os.path.join(repo, 'app/target/fixpoint'); os.makedirs(work, exist_ok=True)
cpfile = os.path.join(work, 'cp.txt')
if not os.path.exists(cpfile):
    subprocess.run(['mvn', '-B', '-q', '-o', 'dependency:build-classpath', '-Dmdep.outputFile=' + cpfile,
                    '-DincludeScope=compile'], cwd=os.path.join(repo, 'app'), check=True)
cp = open(cpfile).read().strip().split(':')
cp = [os.path.join(repo, 'android-libs/target/classes') if 'android-libs' in c else c for c in cp]
rdir = os.path.join(repo, 'app/target/generated-sources/r'); rcls = os.path.join(work, 'r-classes')
if '--rebuild-r' in sys.argv or not os.path.exists(rcls):
    shutil.rmtree(rcls, ignore_errors=True); os.makedirs(rcls)
    rs = glob.glob(rdir + '/**/*.java', recursive=True)
    subprocess.run(['javac', '-nowarn', '-d', rcls, '-cp', ':'.join(cp)] + rs, check=True)
cp = [rcls] + cp
src = os.path.join(repo, 'src/main/java'); stubs = os.path.join(repo, 'stubs/android')
exfile = os.path.join(repo, 'app/excluded-sources.txt')
excluded = set(l.strip() for l in open(exfile) if l.strip()) if os.path.exists(exfile) and '--reset' not in sys.argv else set()
def allfiles():
    out = []
    for root, _, fs in os.walk(src):
        for f in fs:
            if f.endswith(('.java', '.kt')):
                out.append(os.path.relpath(os.path.join(root, f), src))
    return sorted(out)
def stubfiles():
    out = []
    for root, _, fs in os.walk(stubs):
        for f in fs:
            if f.endswith(('.java', '.kt')): out.append(os.path.join(root, f))
    return out
kc = [f'{M2}/org/jetbrains/kotlin/kotlin-compiler/1.9.25/kotlin-compiler-1.9.25.jar',
      f'{M2}/org/jetbrains/kotlin/kotlin-stdlib/1.9.25/kotlin-stdlib-1.9.25.jar',
      f'{M2}/org/jetbrains/kotlin/kotlin-script-runtime/1.9.25/kotlin-script-runtime-1.9.25.jar',
      f'{M2}/org/jetbrains/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar',
      f'{M2}/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar',
      f'{M2}/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.6.4/kotlinx-coroutines-core-jvm-1.6.4.jar',
      f'{M2}/org/jetbrains/annotations/13.0/annotations-13.0.jar']
def errfiles(out, base):
    bad = set()
    for m in re.finditer(r'(?m)^(?:e: )?(?:file://)?(\S+?\.(?:java|kt)):\d+', out):
        p = os.path.normpath(os.path.join(repo, m.group(1)))
        if p.startswith(src + '/'): bad.add(os.path.relpath(p, src))
        elif p.startswith(stubs): print('ERROR IN STUB', p, file=sys.stderr); bad.add('!stub')
    for m in re.finditer(r'(?m)^\s*class ([\w.$]+), unresolved supertypes', out):
        rel = m.group(1).split('$')[0].replace('.', '/')
        for ext in ('.java', '.kt'):
            if os.path.exists(os.path.join(src, rel + ext)): bad.add(rel + ext)
    return bad
it = 0
while True:
    it += 1
    inc = [f for f in allfiles() if f not in excluded]
    kts = [os.path.join(src, f) for f in inc if f.endswith('.kt')] + [s for s in stubfiles() if s.endswith('.kt')]
    javas = [os.path.join(src, f) for f in inc if f.endswith('.java')] + [s for s in stubfiles() if s.endswith('.java')]
    kout = os.path.join(work, 'kout'); shutil.rmtree(kout, ignore_errors=True)
    r = subprocess.run(['java', '-Xmx4g', '-cp', ':'.join(kc), 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
                        '-nowarn', '-jvm-target', '17', '-no-stdlib', '-no-reflect', '-Xnullability-annotations=@android.annotation:warn',
                    '-Xplugin=' + os.path.join(repo, 'parcelize-plugin/target/parcelize-plugin-1.0-SNAPSHOT.jar'),
                        '-cp', ':'.join(cp), '-d', kout] + kts + javas, capture_output=True, text=True, cwd=repo)
    out = r.stdout + r.stderr
    bad = errfiles(out, src)
    if r.returncode != 0 and not bad:
        print(out[-3000:]); sys.exit(1)
    if bad:
        bad.discard('!stub'); print(f'iter {it}: kotlin errors in {len(bad)} files', flush=True)
        if not bad: print(out[-5000:]); sys.exit(1)
        excluded |= bad; open(exfile, 'w').write(''.join(x + '\n' for x in sorted(excluded))); continue
    jout = os.path.join(work, 'jout'); shutil.rmtree(jout, ignore_errors=True); os.makedirs(jout)
    r = subprocess.run(['javac', '-nowarn', '-proc:none', '-Xmaxerrs', '100000', '-XDshould-stop.ifError=FLOW', '-d', jout,
                        '-cp', ':'.join([kout] + cp)] + javas, capture_output=True, text=True, cwd=repo)
    out = r.stdout + r.stderr
    bad = errfiles(out, src)
    if r.returncode != 0 and not bad:
        print(out[-3000:]); sys.exit(1)
    if not bad:
        print(f'iter {it}: clean; {len(inc)} files included, {len(excluded)} excluded'); break
    bad.discard('!stub'); print(f'iter {it}: java errors in {len(bad)} files', flush=True)
    if not bad: print(out[-5000:]); sys.exit(1)
    excluded |= bad; open(exfile, 'w').write(''.join(x + '\n' for x in sorted(excluded)))
open(exfile, 'w').write(''.join(x + '\n' for x in sorted(excluded)))
