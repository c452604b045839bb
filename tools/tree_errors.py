#!/usr/bin/env python3
"""Whole-tree error report: compiles every .java under src/main/java and stubs/ together with the
generated R classes and the libraries, going on past errors, and writes the errors to
target/tree-errors.txt (file:line: message) followed by a count per file. Never fails the command.
Usage (from the project's root): python3 tools/tree_errors.py [--no-mvn] [--out DIR] [--r DIR]
(--out: where the report goes instead of target/; --r: generated R sources instead of target's)"""
import collections, glob, os, re, subprocess, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(root)
if '--no-mvn' not in sys.argv:  # resources, R and the library classes, and the class path
    subprocess.run(['mvn', '-q', '-B', 'generate-sources', 'dependency:build-classpath',
                    '-Dmdep.outputFile=target/cp.txt', '-DincludeScope=compile'], check=False)
def opt(name, default):
    return sys.argv[sys.argv.index(name) + 1] if name in sys.argv else default
out = opt('--out', 'target'); rdir = opt('--r', 'target/generated-sources/r')
os.makedirs(out, exist_ok=True)
cp = open('target/cp.txt').read().strip() if os.path.exists('target/cp.txt') else ''
libs = 'target/tree-libs'  # library classes alone (target/classes also holds the app's own)
if not os.path.isdir(libs) or os.path.getmtime(libs) < os.path.getmtime('target/classes'):
    subprocess.run(['rm', '-rf', libs]); subprocess.run(['cp', '-r', 'target/classes', libs])
    for d in glob.glob('src/main/java/*/') + glob.glob('stubs/*/'):  # the app's own top packages, not shared ones
        if os.path.basename(d.rstrip('/')) not in ('androidx', 'com', 'android'):
            subprocess.run(['rm', '-rf', os.path.join(libs, os.path.basename(d.rstrip('/')))])
# a class beside a package of the same name can't compile with it: the package is what the code uses
CLASH = {'src/main/java/laboratory27/sectograph/Graph.java', 'src/main/java/laboratory27/sectograph/DataLayer.java'}
srcs = sorted([s for s in glob.glob('src/main/java/**/*.java', recursive=True) if s not in CLASH] + glob.glob('stubs/**/*.java', recursive=True)
              + glob.glob(rdir + '/**/*.java', recursive=True))
with open(out + '/tree-sources.txt', 'w') as f:
    f.write('\n'.join(srcs) + '\n')
os.makedirs(out + '/tree-out', exist_ok=True)
r = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-proc:none', '-Xmaxerrs', '100000', '-Xmaxwarns', '0',
                    '-XDshould-stop.ifError=FLOW', '-d', out + '/tree-out', '-cp', libs + os.pathsep + cp,
                    '@' + out + '/tree-sources.txt'], capture_output=True, text=True)
errors, per_file = [], collections.Counter()
head = re.compile(r'^(\S+\.java):(\d+): error: (.*)$')
for line in r.stderr.splitlines():
    m = head.match(line)
    if m:
        path = os.path.relpath(m.group(1), root)
        errors.append(f'{path}:{m.group(2)}: {m.group(3)}'); per_file[path] += 1
    elif errors and re.match(r'  (symbol|location): ', line):
        errors[-1] += ' [' + ' '.join(line.split()) + ']'
with open(out + '/tree-errors.txt', 'w') as f:
    f.write('\n'.join(errors) + '\n\n# errors per file\n')
    f.write(''.join(f'{n}\t{p}\n' for p, n in per_file.most_common()))
print(f'tree errors: {len(errors)} in {len(per_file)} of {len(srcs)} files -> {out}/tree-errors.txt')
