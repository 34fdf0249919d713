#!/usr/bin/env python3
"""Brings first-commit files into the build once they compile.

The build (pom.xml, maven-compiler-plugin <excludes> between the EXCLUDES markers) takes src/main/java less
the files listed there. This takes the listed files under the given path prefixes as candidates, compiles
them together with everything the build already takes (no source path, so a reference to a file left out is
an error), drops each candidate that has an error and repeats until the rest compiles; those leave the list.
A file already in the build that fails (a change in progress) is reported and set aside for the run, so
only candidates that compile without it come in.

Usage, from the project's root (holds /tmp/mhotel-build.lock, as Maven runs should, while it generates R and
while it writes the list):
  build/admit.py [--dry-run] [PATH-PREFIX ...]    e.g. build/admit.py src/main/java/com/meituan/robust
  build/admit.py --hold FILE ...                  lists files under src/main/java out of the build (a new
                                                  class that needs files not in the build yet, a file moved
                                                  to its package's path); admit takes them in later
"""
import os, re, subprocess, sys, tempfile, fcntl, collections, time

POM = 'pom.xml'
M2 = os.path.expanduser('~/.m2/repository/')
# Kotlin's compiler, as kotlin-maven-plugin resolves it (a Maven build has put it into ~/.m2)
KOTLINC = [M2 + j for j in (
    'org/jetbrains/kotlin/kotlin-compiler-embeddable/2.2.21/kotlin-compiler-embeddable-2.2.21.jar',
    'org/jetbrains/kotlin/kotlin-stdlib/2.2.21/kotlin-stdlib-2.2.21.jar',
    'org/jetbrains/kotlin/kotlin-script-runtime/2.2.21/kotlin-script-runtime-2.2.21.jar',
    'org/jetbrains/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar',
    'org/jetbrains/kotlin/kotlin-daemon-embeddable/2.2.21/kotlin-daemon-embeddable-2.2.21.jar',
    'org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar',
    'org/jetbrains/annotations/13.0/annotations-13.0.jar')]
KBEGIN = '<!-- KOTLIN: the .kt files in the build (build/admit.py writes this list from the EXCLUDES list) -->'
KEND = '<!-- END KOTLIN -->'
ROOT = 'src/main/java/'
BEGIN = '<!-- EXCLUDES: first-commit files that do not compile yet; the list only shrinks (build/admit.py) -->'
END = '<!-- END EXCLUDES -->'

def read_excludes():
    pom = open(POM, encoding='utf-8').read()
    a, b = pom.index(BEGIN) + len(BEGIN), pom.index(END)
    return pom, a, b, re.findall(r'<exclude>([^<]+)</exclude>', pom[a:b])

def write_excludes(pom, a, b, excl):
    # an entry whose file is gone (moved, merged) would hit a same-named file of another root (stubs/)
    real = {p[len(ROOT):].replace('$', '?') for base, _, fs in os.walk(ROOT) for p in (os.path.join(base, f) for f in fs)}
    excl = {e for e in excl if e in real}
    # '$' does not match itself in Maven's path patterns: '?' stands for it
    body = '\n' + ''.join(f'<exclude>{e}</exclude>\n' for e in sorted(excl))
    pom = pom[:a] + body + pom[b:]
    # the Kotlin plugin takes the .kt files in the build one by one
    kts = sorted(os.path.join(base, f) for base, _, fs in os.walk(ROOT) for f in fs
                 if f.endswith('.kt') and os.path.join(base, f)[len(ROOT):].replace('$', '?') not in excl)
    ka, kb = pom.index(KBEGIN) + len(KBEGIN), pom.index(KEND)
    pom = pom[:ka] + '\n' + ''.join(f'<sourceDir>${{project.basedir}}/{k}</sourceDir>\n' for k in kts) + pom[kb:]
    with open(POM, 'w', encoding='utf-8') as h:
        h.write(pom)

def kotlinc(kts, javas, cp, tmp):
    """Compiles the .kt files against the class path and the given Java sources; the .kt files with errors."""
    out = os.path.join(tmp, 'kotlin')
    subprocess.run(['rm', '-rf', out])
    with open(os.path.join(tmp, 'kargs'), 'w') as h:
        h.write('-d ' + out + '\n-jvm-target 17\n-no-reflect\n-nowarn\n-classpath ' + cp + '\n-Xjava-source-roots='
                + ','.join(os.path.abspath(j) for j in sorted(javas)) + '\n' + '\n'.join(sorted(kts)) + '\n')
    r = subprocess.run(['java', '-Xmx4g', '-cp', ':'.join(KOTLINC), 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
                        '@' + os.path.join(tmp, 'kargs')], capture_output=True, text=True)
    bad = set()
    for m in re.finditer(r'^(?:file://)?(\S+\.kt):\d+:\d+: error:', r.stdout + r.stderr, re.M):
        f = m.group(1)
        bad.add(os.path.relpath(f) if f.startswith('/') else f)
    if r.returncode and not bad:
        sys.exit('kotlinc failed:\n' + (r.stdout + r.stderr)[-5000:])
    return bad, out

def compile_slot():
    """One of two compile slots (each round takes some GB of memory): waits while both are taken."""
    while True:
        for i in range(2):
            h = open(f'/tmp/mhotel-compile.lock.{i}', 'w')
            try:
                fcntl.flock(h, fcntl.LOCK_EX | fcntl.LOCK_NB)
                return h
            except OSError:
                h.close()
        time.sleep(5)

def main():
    args = sys.argv[1:]
    if args[:1] == ['--hold']:
        lock = open('/tmp/mhotel-build.lock', 'w')
        fcntl.flock(lock, fcntl.LOCK_EX)
        pom, a, b, excl = read_excludes()
        add = {os.path.normpath(f)[len(ROOT):].replace('$', '?') for f in args[1:] if os.path.normpath(f).startswith(ROOT)}
        write_excludes(pom, a, b, set(excl) | add)
        print(f'{len(add - set(excl))} files listed out of the build')
        return
    dry = '--dry-run' in args
    prefixes = [p for p in args if p != '--dry-run'] or [ROOT]
    lock = open('/tmp/mhotel-build.lock', 'w')
    fcntl.flock(lock, fcntl.LOCK_EX)
    if subprocess.run(['mvn', '-o', '-q', '-B', 'generate-sources'], stdout=subprocess.DEVNULL).returncode:
        sys.exit('mvn generate-sources failed')
    pom, a, b, excl = read_excludes()
    tmp = tempfile.mkdtemp()
    # the compile rounds run on a copy of R, without the lock (others' builds go on meanwhile)
    subprocess.run(['cp', '-r', 'target/generated-sources/r', os.path.join(tmp, 'r')])
    cp = open('target/classpath.txt').read().strip()
    fcntl.flock(lock, fcntl.LOCK_UN)
    slot = compile_slot()
    excl = set(excl)
    java = []
    for base, _, fs in os.walk(ROOT):
        java += [os.path.join(base, f) for f in fs if f.endswith(('.java', '.kt'))]
    rel = lambda p: p[len(ROOT):].replace('$', '?')
    cand = {p for p in java if rel(p) in excl and any(p.startswith(x) for x in prefixes)}
    inc = {p for p in java if rel(p) not in excl}
    for d in ('stubs', os.path.join(tmp, 'r')):
        for base, _, fs in os.walk(d):
            inc |= {os.path.join(base, f) for f in fs if f.endswith('.java')}
    rounds = 0
    while True:
        rounds += 1
        inc = {p for p in inc if os.path.exists(p)}      # others may move files meanwhile
        cand = {p for p in cand if os.path.exists(p)}
        kout = None
        kts = {p for p in inc | cand if p.endswith('.kt')}
        if kts:
            kbad, kout = kotlinc(kts, {p for p in inc | cand if p.endswith('.java')}, cp, tmp)
            kbroken = [f for f in kbad if f not in cand]
            if kbroken:
                print(f'round {rounds}: {len(kbroken)} Kotlin files already in the build fail; set aside for this run:')
                for f in sorted(kbroken)[:30]:
                    print('  ! ' + f)
                inc -= set(kbroken)
            if kbad:
                print(f'round {rounds}: Kotlin: {len(kbad)} with errors', flush=True)
                cand -= kbad
                continue
        srcs = sorted(p for p in inc | cand if p.endswith('.java'))
        with open(os.path.join(tmp, 'srcs'), 'w') as h:
            h.write('\n'.join(srcs))
        r = subprocess.run(['javac', '-J-Xmx6g', '-proc:none', '-nowarn', '-encoding', 'UTF-8', '--release', '17',
                            '-XDshould-stop.ifError=FLOW', '-Xmaxerrs', '10000000', '-implicit:none',
                            '-sourcepath', os.path.join(tmp, 'none'), '-d', os.path.join(tmp, 'out'),
                            '-cp', cp + (':' + kout if kout else ''), '@' + os.path.join(tmp, 'srcs')],
                           capture_output=True, text=True)
        bad = collections.Counter(m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error:', r.stdout + r.stderr, re.M))
        broken = [f for f in bad if f not in cand]
        if broken:
            # files already in the build that fail now (another change in progress): set them aside for this
            # run, so that only candidates that don't need them come in; the pom keeps them in
            print(f'round {rounds}: {len(broken)} files already in the build fail; set aside for this run:')
            for f in sorted(broken)[:30]:
                print('  ! ' + f)
            inc -= set(broken)
        if r.returncode and not bad:
            sys.exit('javac failed:\n' + (r.stdout + r.stderr)[-5000:])
        print(f'round {rounds}: {len(cand)} candidates, {len(bad)} with errors', flush=True)
        if not bad:
            break
        cand -= set(bad)
    print(f'{len(cand)} files compile and come into the build')
    for f in sorted(cand):
        print('  + ' + f)
    slot.close()
    if not dry and cand:
        fcntl.flock(lock, fcntl.LOCK_EX)
        pom, a, b, excl = read_excludes()      # as it stands now: others may have changed it meanwhile
        write_excludes(pom, a, b, set(excl) - {rel(p) for p in cand})

if __name__ == "__main__":
    main()
