#!/usr/bin/env python3
"""Brings first-commit files into the build once they compile.

The build (pom.xml, maven-compiler-plugin <excludes> between the EXCLUDES markers) takes src/main/java less
the files listed there. This takes the listed files under the given path prefixes as candidates, compiles
them together with everything the build already takes (no source path, so a reference to a file left out is
an error), drops each candidate that has an error and repeats until the rest compiles; those leave the list.
A file already in the build that fails (a change in progress) is reported and set aside for the run, so
only candidates that compile without it come in.

Usage, from the project's root (holds /tmp/mhotel-build.lock, as Maven runs should):
  build/admit.py [--dry-run] [PATH-PREFIX ...]    e.g. build/admit.py src/main/java/com/meituan/robust
  build/admit.py --hold FILE ...                  lists files under src/main/java out of the build (a new
                                                  class that needs files not in the build yet, a file moved
                                                  to its package's path); admit takes them in later
"""
import os, re, subprocess, sys, tempfile, fcntl, collections

POM = 'pom.xml'
ROOT = 'src/main/java/'
BEGIN = '<!-- EXCLUDES: first-commit files that do not compile yet; the list only shrinks (build/admit.py) -->'
END = '<!-- END EXCLUDES -->'

def read_excludes():
    pom = open(POM, encoding='utf-8').read()
    a, b = pom.index(BEGIN) + len(BEGIN), pom.index(END)
    return pom, a, b, re.findall(r'<exclude>([^<]+)</exclude>', pom[a:b])

def write_excludes(pom, a, b, excl):
    # '$' does not match itself in Maven's path patterns: '?' stands for it
    body = '\n' + ''.join(f'<exclude>{e}</exclude>\n' for e in sorted(excl))
    with open(POM, 'w', encoding='utf-8') as h:
        h.write(pom[:a] + body + pom[b:])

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
    excl = set(excl)
    java = []
    for base, _, fs in os.walk(ROOT):
        java += [os.path.join(base, f) for f in fs if f.endswith('.java')]
    rel = lambda p: p[len(ROOT):].replace('$', '?')
    cand = {p for p in java if rel(p) in excl and any(p.startswith(x) for x in prefixes)}
    inc = {p for p in java if rel(p) not in excl}
    for d in ('stubs', 'target/generated-sources/r'):
        for base, _, fs in os.walk(d):
            inc |= {os.path.join(base, f) for f in fs if f.endswith('.java')}
    cp = open('target/classpath.txt').read().strip()
    tmp = tempfile.mkdtemp()
    rounds = 0
    while True:
        rounds += 1
        srcs = sorted(inc | cand)
        with open(os.path.join(tmp, 'srcs'), 'w') as h:
            h.write('\n'.join(srcs))
        r = subprocess.run(['javac', '-J-Xmx6g', '-proc:none', '-nowarn', '-encoding', 'UTF-8', '--release', '8',
                            '-XDshould-stop.ifError=FLOW', '-Xmaxerrs', '10000000', '-implicit:none',
                            '-sourcepath', os.path.join(tmp, 'none'), '-d', os.path.join(tmp, 'out'),
                            '-cp', cp, '@' + os.path.join(tmp, 'srcs')], capture_output=True, text=True)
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
    if not dry and cand:
        write_excludes(pom, a, b, excl - {rel(p) for p in cand})

main()
