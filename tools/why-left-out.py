#!/usr/bin/env python3
"""why-left-out.py <repo> <src-relative file>... : compiles the included set plus the named files
(after a fixpoint run, which leaves app/target/fixpoint/{cp.txt,r-classes}) and prints errors in the named files."""
import os, subprocess, sys, shutil
repo = os.path.abspath(sys.argv[1]); want = sys.argv[2:]
src = os.path.join(repo, 'src/main/java'); work = os.path.join(repo, 'app/target/fixpoint')
M2 = os.path.expanduser('~/.m2/repository')
cp = open(os.path.join(work, 'cp.txt')).read().strip().split(':')
cp = [os.path.join(repo, 'android-libs/target/classes') if 'android-libs' in c else c for c in cp]
cp = [os.path.join(work, 'r-classes')] + cp
ex = set(l.strip() for l in open(os.path.join(repo, 'app/excluded-sources.txt')) if l.strip()) - set(want)
files = []
for d in (src, os.path.join(repo, 'stubs/android')):
    for root, _, fs in os.walk(d):
        for f in fs:
            p = os.path.join(root, f)
            if f.endswith(('.java', '.kt')) and (d != src or os.path.relpath(p, src) not in ex): files.append(p)
kc = [f'{M2}/org/jetbrains/kotlin/kotlin-compiler/1.9.25/kotlin-compiler-1.9.25.jar',
      f'{M2}/org/jetbrains/kotlin/kotlin-stdlib/1.9.25/kotlin-stdlib-1.9.25.jar',
      f'{M2}/org/jetbrains/kotlin/kotlin-script-runtime/1.9.25/kotlin-script-runtime-1.9.25.jar',
      f'{M2}/org/jetbrains/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar',
      f'{M2}/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar',
      f'{M2}/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.6.4/kotlinx-coroutines-core-jvm-1.6.4.jar',
      f'{M2}/org/jetbrains/annotations/13.0/annotations-13.0.jar']
kout = os.path.join(work, 'why-kout'); shutil.rmtree(kout, ignore_errors=True)
r = subprocess.run(['java', '-Xmx4g', '-cp', ':'.join(kc), 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-nowarn', '-jvm-target', '17',
                    '-no-stdlib', '-no-reflect', '-Xnullability-annotations=@android.annotation:warn',
                    '-Xplugin=' + os.path.join(repo, 'parcelize-plugin/target/parcelize-plugin-1.0-SNAPSHOT.jar'), '-cp', ':'.join(cp), '-d', kout] + files,
                   capture_output=True, text=True, cwd=repo)
out = r.stdout + r.stderr
if r.returncode == 0:
    jout = os.path.join(work, 'why-jout'); shutil.rmtree(jout, ignore_errors=True); os.makedirs(jout)
    r = subprocess.run(['javac', '-nowarn', '-proc:none', '-Xmaxerrs', '100000', '-XDshould-stop.ifError=FLOW', '-d', jout,
                        '-cp', ':'.join([kout] + cp)] + [f for f in files if f.endswith('.java')], capture_output=True, text=True, cwd=repo)
    out = r.stdout + r.stderr
lines = out.splitlines(); show = False
for l in lines:
    if 'error' in l and ('.java:' in l or '.kt:' in l): show = any(w in l for w in want)
    if show: print(l)
