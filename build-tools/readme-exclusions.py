#!/usr/bin/env python3
"""Rewrites two README sections: STUBS (from the header comment of each file under stubs/lib/java)
and EXCLUDED (from build-tools/excluded-*.txt). Run: python3 build-tools/readme-exclusions.py"""
import os, re

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))


def entries(name):
    out = []
    for line in open(os.path.join(BASE, "build-tools", name), encoding="utf-8"):
        if line.strip() and not line.strip().startswith("#"):
            p, _, why = line.partition("#")
            out.append((p.strip(), why.strip()))
    return out


main, tests = entries("excluded-sources.txt"), entries("excluded-tests.txt")
lines = ["%d source files of src/main/java and %d tests are left out of the build for now "
         "(build-tools/excluded-sources.txt, excluded-tests.txt; the reason is the first "
         "compile error that put each there):" % (len(main), len(tests)), ""]
lines += ["- `src/main/java/%s`: %s" % (p, w or "does not compile yet") for p, w in main]
lines += ["- `src/test/java/%s`: %s" % (p, w or "what it tests does not compile yet") for p, w in tests]
if not main and not tests:
    lines = ["None: every class of the first commit is in the build."]
readme = os.path.join(BASE, "README.md")
text = open(readme, encoding="utf-8").read()

groups = {}
lib = os.path.join(BASE, "stubs", "lib", "java")
for root, dirs, files in os.walk(lib):
    for f in sorted(files):
        if not f.endswith((".java", ".kt")):
            continue
        head = open(os.path.join(root, f), encoding="utf-8").read(600)
        m = re.search(r"(?://|/\*+|\*)\s*(Stand-in for [^\n]*?)(?:\*/)?\s*$", head, re.M)
        what = m.group(1).split(":")[0].rstrip(" .") if m else "(no header comment)"
        pkg = os.path.relpath(root, lib).replace(os.sep, ".")
        groups.setdefault(what, {}).setdefault(pkg, []).append(f.rsplit(".", 1)[0])
stub_lines = ["Library stand-ins in `stubs/lib/java` (compiled with the app), one line per library:", ""]
for what in sorted(groups):
    pk = groups[what]
    stub_lines.append("- %s: %s" % (re.sub(r"^Stand-in for (the )?", "", what), "; ".join("`%s` (%s)" % (p, ", ".join(sorted(c))) for p, c in sorted(pk.items()))))
stub_lines += ["", "`stubs/server`: the stand-in for the app's backend, an HTTP server (JDK HttpServer + Gson) "
               "on localhost that the tests start in-process (it is a test source root)."]
text = re.sub(r"(<!-- STUBS:BEGIN -->\n).*?(<!-- STUBS:END -->)",
              lambda m: m.group(1) + "\n".join(stub_lines) + "\n" + m.group(2), text, flags=re.S)
text = re.sub(r"(<!-- EXCLUDED:BEGIN -->\n).*?(<!-- EXCLUDED:END -->)",
              lambda m: m.group(1) + "\n".join(lines) + "\n" + m.group(2), text, flags=re.S)
open(readme, "w", encoding="utf-8").write(text)
