#!/usr/bin/env python3
"""Recomputes build/excluded-sources.txt as a fixed point: compiles (`mvn -o compile`), puts every
source file named in an error line on the list, and repeats until the build passes.
With --from-empty it starts from an empty list, so that a file stays listed only if it fails to
compile with everything else that compiles present."""
import re
import subprocess
import sys
import os

os.chdir(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
LIST = 'build/excluded-sources.txt'
if '--from-empty' in sys.argv:
    open(LIST, 'w').close()
while True:
    result = subprocess.run(['mvn', '-B', '-o', 'compile'], capture_output=True, text=True)
    if result.returncode == 0:
        print('build passes;', sum(1 for _ in open(LIST)), 'files listed')
        break
    failing = set(re.findall(r'generated-sources/app/([^:\s]+\.(?:kt|java))[:\]]', result.stdout + result.stderr))
    listed = {line.strip() for line in open(LIST) if line.strip()}
    new = failing - listed
    if not new:
        sys.exit(result.stdout[-3000:] + result.stderr[-2000:])
    listed |= new
    with open(LIST, 'w') as out:
        out.writelines(path + '\n' for path in sorted(listed))
    print('listed', len(new), 'more; now', len(listed), flush=True)
