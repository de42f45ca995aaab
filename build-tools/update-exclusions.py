#!/usr/bin/env python3
"""Recomputes build-tools/excluded-sources.txt (and excluded-tests.txt): starting from an
empty list, compiles (mvn -o test-compile into its own output dir), adds every source file
that javac or kotlinc names in an error to the list, and repeats until the build compiles.
Each entry keeps the first error that put it there as its reason.

  python3 build-tools/update-exclusions.py            # writes the two lists
  python3 build-tools/update-exclusions.py --dry-run  # only prints them
Options: --out DIR (build dir, default /tmp/gasapp-exclusions), --keep (start from the
current lists instead of empty ones), --max-rounds N.
"""
import argparse, os, re, subprocess, sys, time

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
ERR = re.compile(r"^\[ERROR\] (/\S+?\.(?:java|kt))(?::\[(\d+),(\d+)\]|: \((\d+), (\d+)\))\s*(.*)$")


def load(path):
    d = {}
    if os.path.isfile(path):
        for line in open(path, encoding="utf-8"):
            if line.strip().startswith("#") or not line.strip():
                continue
            p, _, why = line.partition("#")
            d[p.strip()] = why.strip()
    return d


HEADERS = {
    "main": "# Sources left out of the build (paths relative to src/main/java; a directory or a glob\n"
            "# such as biz/cyrivia/gasapp/fragment/shop/* is allowed). Text after '#' is the reason,\n"
            "# which the README lists. Keep this list as short as possible.\n"
            "# Recompute with: python3 build-tools/update-exclusions.py\n",
    "test": "# Tests left out of the build (paths relative to src/test/java), e.g. while what they start\n"
            "# does not compile yet. Text after '#' is the reason.\n",
}


def write(path, entries, kind):
    with open(path, "w", encoding="utf-8") as f:
        f.write(HEADERS[kind])
        for p in sorted(entries):
            why = entries[p].replace("#", "").strip()
            f.write("%s  # %s\n" % (p, why[:160]) if why else p + "\n")


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--out", default="/tmp/gasapp-exclusions")
    ap.add_argument("--dry-run", action="store_true")
    ap.add_argument("--keep", action="store_true")
    ap.add_argument("--max-rounds", type=int, default=40)
    ap.add_argument("--start", help="start from this list (e.g. a partial run's OUT/excluded-sources.txt)")
    a = ap.parse_args()
    os.makedirs(a.out, exist_ok=True)
    main_list = os.path.join(BASE, "build-tools", "excluded-sources.txt")
    test_list = os.path.join(BASE, "build-tools", "excluded-tests.txt")
    ex = load(main_list) if a.keep else {}
    ext = load(test_list) if a.keep else {}
    if a.start:
        ex = load(a.start)
    wm, wt = os.path.join(a.out, "excluded-sources.txt"), os.path.join(a.out, "excluded-tests.txt")
    src_main = os.path.join(a.out, "src-main") + "/"
    src_test = os.path.join(a.out, "src-test") + "/"
    aapt_fails = 0
    for rnd in range(1, a.max_rounds + 1):
        write(wm, ex, "main")
        write(wt, ext, "test")
        cmd = ["mvn", "-o", "-B", "test-compile", "-Dbuild.out=" + a.out,
               "-Dexcludes.file=" + wm, "-Dexcludes.tests.file=" + wt]
        r = subprocess.run(cmd, cwd=BASE, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
        log = os.path.join(a.out, "round%d.log" % rnd)
        open(log, "w").write(r.stdout)
        if "[prepare] aapt FAILED" in r.stdout:
            # Resources are not sources: they cannot be left out. Wait for their owner.
            aapt_fails += 1
            print("round %d: aapt failed (resources being edited?):" % rnd)
            print("\n".join(l for l in r.stdout.splitlines() if ": error:" in l)[:3000], flush=True)
            if aapt_fails >= 5:
                sys.exit(1)
            time.sleep(30)
            continue
        if r.returncode == 0:
            print("round %d: compiles with %d main and %d test exclusions" % (rnd, len(ex), len(ext)))
            break
        new = 0
        unmovable = set()
        for line in r.stdout.splitlines():
            m = ERR.match(line)
            if not m:
                continue
            path, msg = m.group(1), m.group(6)
            ln = m.group(2) or m.group(4)
            if path.startswith(src_main):
                rel, target = path[len(src_main):], ex
            elif path.startswith(src_test):
                rel, target = path[len(src_test):], ext
            else:
                unmovable.add(path)
                continue
            if not os.path.isfile(os.path.join(BASE, "src", "main" if target is ex else "test", "java", rel)):
                unmovable.add(rel)  # stubs/ or generated file
                continue
            if rel not in target:
                target[rel] = "line %s: %s" % (ln, msg)
                new += 1
        print("round %d: +%d (now %d main, %d test)%s" % (rnd, new, len(ex), len(ext),
              "; errors outside src/: " + ", ".join(sorted(unmovable)[:10]) if unmovable else ""), flush=True)
        if new == 0:
            print("no excludable error left; see " + log)
            tail = [l for l in r.stdout.splitlines() if l.startswith("[ERROR]")][:40]
            print("\n".join(tail))
            sys.exit(1)
    else:
        print("gave up after %d rounds" % a.max_rounds)
        sys.exit(1)
    if a.dry_run:
        print(open(wm).read())
        print(open(wt).read())
    else:
        write(main_list, ex, "main")
        write(test_list, ext, "test")
        print("wrote " + main_list + " and " + test_list)


if __name__ == "__main__":
    main()
