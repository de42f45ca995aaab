#!/usr/bin/env python3
"""Build step run by Maven (exec plugin, generate-sources); see BUILD-HOWTO.md.

1. Unpacks each library AAR (copied by maven-dependency-plugin to OUT/aars/) and puts the classes
   of its classes.jar (and libs/*.jar) into OUT/classes (test-only AARs into OUT/test-classes).
2. Copies each AAR's res/ with the rewrites Debian's aapt 1 needs, then runs aapt once over
   src/main/res plus every library res: R.java for the app and every library package (with the
   ColorStateListItem_android_lStar patch) and OUT/resources.ap_ for Robolectric.
3. Copies src/main/java + stubs/lib/java (+ R.java) to OUT/src-main and src/test/java +
   stubs/server/src/main/java to OUT/src-test, leaving out what the exclusion lists name.
4. Writes OUT/test-classes/com/android/tools/test_config.properties.
"""
import argparse, fnmatch, hashlib, os, re, shutil, subprocess, sys, zipfile

APP_PACKAGE = "biz.cyrivia.gasapp"


def log(msg):
    print("[prepare] " + msg, flush=True)


def read_patterns(path):
    pats = []
    if not path or path == "none" or not os.path.isfile(path):
        return pats
    for line in open(path, encoding="utf-8"):
        line = line.split("#", 1)[0].strip()
        if line:
            pats.append(line.rstrip("/"))
    return pats


def excluded(rel, pats):
    for p in pats:
        if rel == p or rel.startswith(p + "/") or fnmatch.fnmatchcase(rel, p):
            return True
    return False


def rm(path):
    if os.path.isdir(path) and not os.path.islink(path):
        shutil.rmtree(path)
    elif os.path.lexists(path):
        os.remove(path)


# ---------------------------------------------------------------- AARs
def unpack_aar(aar, cache):
    """Unpacks aar into cache dir (once per aar size/mtime). Returns the cache dir."""
    name = os.path.basename(aar)[:-4]
    d = os.path.join(cache, name)
    st = os.stat(aar)
    stamp = "%d:%d:2" % (st.st_size, int(st.st_mtime))
    sf = os.path.join(d, ".stamp")
    if os.path.isfile(sf) and open(sf).read() == stamp:
        return d
    rm(d)
    os.makedirs(d)
    with zipfile.ZipFile(aar) as z:
        z.extractall(os.path.join(d, "aar"))
    classes = os.path.join(d, "classes")
    os.makedirs(classes)
    jars = [os.path.join(d, "aar", "classes.jar")]
    libs = os.path.join(d, "aar", "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for j in jars:
        if not os.path.isfile(j):
            continue
        with zipfile.ZipFile(j) as z:
            for n in z.namelist():
                if n.endswith("/") or n.endswith("module-info.class"):
                    continue
                if n.startswith("META-INF/") and re.search(r"\.(SF|RSA|DSA|EC|MF)$", n):
                    continue
                if n.endswith(".kotlin_module"):  # unique per AAR: the class dirs are merged
                    os.makedirs(os.path.join(classes, "META-INF"), exist_ok=True)
                    with z.open(n) as src, open(os.path.join(classes, "META-INF", name + "_" + os.path.basename(n)), "wb") as dst:
                        shutil.copyfileobj(src, dst)
                    continue
                z.extract(n, classes)
    res = os.path.join(d, "aar", "res")
    if os.path.isdir(res) and any(os.scandir(res)):
        rewrite_res(res, os.path.join(d, "res"))
    open(sf, "w").write(stamp)
    return d


def link_tree(src, dst):
    for root, dirs, files in os.walk(src):
        rel = os.path.relpath(root, src)
        td = os.path.join(dst, rel) if rel != "." else dst
        os.makedirs(td, exist_ok=True)
        for f in files:
            t = os.path.join(td, f)
            if os.path.lexists(t):
                continue
            try:
                os.link(os.path.join(root, f), t)
            except OSError:
                shutil.copy2(os.path.join(root, f), t)


def aar_package(d):
    m = os.path.join(d, "aar", "AndroidManifest.xml")
    if not os.path.isfile(m):
        return None
    mm = re.search(r'package\s*=\s*"([^"]+)"', open(m, encoding="utf-8", errors="replace").read())
    return mm.group(1) if mm else None


# ---------------------------------------------------------------- res rewrites for aapt 1
STYLEABLE = re.compile(r"(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)", re.S)
ANDROID_ATTR_WITH_FORMAT = re.compile(r'<attr\s+([^>]*?)name="(android:[^"]+)"([^>]*?)/>', re.S)


def fix_values(text):
    text = re.sub(r'\s*<attr\s+name="android:lStar"\s*/>', "", text)
    text = re.sub(r"\s*<macro\b[^>]*>.*?</macro>", "", text, flags=re.S)
    text = re.sub(r"\s*<macro\b[^>]*/>", "", text)

    def strip_format(m):
        return '<attr name="%s"/>' % m.group(2)
    text = ANDROID_ATTR_WITH_FORMAT.sub(strip_format, text)

    def dedupe(m):
        seen = set()

        def one(a):
            n = a.group(1)
            if n in seen:
                return ""
            seen.add(n)
            return a.group(0)
        body = re.sub(r'<attr name="(android:[^"]+)"/>', one, m.group(2))
        return m.group(1) + body + m.group(3)
    text = STYLEABLE.sub(dedupe, text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    return text


def fix_any(text):
    text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
    text = text.replace('"@id/', '"@+id/')
    return text


def rewrite_res(src, dst):
    for root, dirs, files in os.walk(src):
        rel = os.path.relpath(root, src)
        td = os.path.join(dst, rel)
        os.makedirs(td, exist_ok=True)
        for f in files:
            s, t = os.path.join(root, f), os.path.join(td, f)
            if f.endswith(".xml"):
                text = open(s, encoding="utf-8").read()
                if os.path.basename(root).startswith("values"):
                    text = fix_values(text)
                text = fix_any(text)
                open(t, "w", encoding="utf-8").write(text)
            else:
                shutil.copy2(s, t)


# ---------------------------------------------------------------- aapt
def tree_sig(paths):
    h = hashlib.sha1()
    for p in paths:
        if os.path.isfile(p):
            st = os.stat(p)
            h.update(("%s|%d|%d\n" % (p, st.st_size, st.st_mtime_ns)).encode())
        elif os.path.isdir(p):
            for root, dirs, files in os.walk(p):
                dirs.sort()
                for f in sorted(files):
                    fp = os.path.join(root, f)
                    st = os.stat(fp)
                    h.update(("%s|%d|%d\n" % (fp, st.st_size, st.st_mtime_ns)).encode())
        else:
            h.update(("missing " + p + "\n").encode())
    return h.hexdigest()


def copy_app_res(src, dst):
    """The app's res, with forward references "@id/x" written "@+id/x" (aapt 1 needs that)."""
    rm(dst)
    for root, dirs, files in os.walk(src):
        td = os.path.join(dst, os.path.relpath(root, src))
        os.makedirs(td, exist_ok=True)
        for f in files:
            s, t = os.path.join(root, f), os.path.join(td, f)
            if f.endswith(".xml") and not os.path.basename(root).startswith("values"):
                text = open(s, encoding="utf-8").read()
                open(t, "w", encoding="utf-8").write(text.replace('"@id/', '"@+id/'))
            else:
                shutil.copy2(s, t)


def run_aapt(a, lib_dirs, packages, manifest, app_res, assets):
    gen = os.path.join(a.out, "gen-r")
    ap = os.path.join(a.out, "resources.ap_")
    sig = tree_sig([manifest, app_res, assets] + lib_dirs) + "|" + ":".join(packages)
    sf = os.path.join(a.out, "gen-r.stamp")
    if os.path.isfile(sf) and open(sf).read() == sig and os.path.isfile(ap) and os.path.isdir(gen):
        log("resources unchanged, aapt skipped")
        return gen, ap
    rm(gen)
    rm(sf)
    os.makedirs(gen)
    cmd = [a.aapt, "package", "-f", "-m", "--auto-add-overlay", "-M", manifest]
    app_copy = os.path.join(a.out, "app-res")
    if os.path.isdir(app_res):
        copy_app_res(app_res, app_copy)
        cmd += ["-S", app_copy]
    for d in lib_dirs:
        cmd += ["-S", d]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", a.framework, "-J", gen, "-F", ap, "--custom-package", APP_PACKAGE]
    if packages:
        cmd += ["--extra-packages", ":".join(packages)]
    log("aapt: %d library res dirs, %d extra packages" % (len(lib_dirs), len(packages)))
    r = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    if r.returncode != 0:
        out = r.stdout.replace(app_copy + "/", app_res + "/")
        # Show the app's own errors first; library noise after.
        lines = out.splitlines()
        own = [l for l in lines if app_res in l or "AndroidManifest" in l]
        print("\n".join(own[:400] if own else lines[:400]), flush=True)
        log("aapt FAILED (exit %d); %d lines of output, full log: %s" % (r.returncode, len(lines), os.path.join(a.out, "aapt.log")))
        open(os.path.join(a.out, "aapt.log"), "w").write(out)
        sys.exit(1)
    # core's code reads ColorStateListItem_android_lStar; the attr was dropped for aapt 1.
    for root, dirs, files in os.walk(gen):
        for f in files:
            if f != "R.java":
                continue
            p = os.path.join(root, f)
            t = open(p, encoding="utf-8").read()
            t2 = re.sub(r"(\n(\s*)public static (final )?int ColorStateListItem_lStar\s*=\s*(\d+);)",
                        r"\1\n\2public static \3int ColorStateListItem_android_lStar = \4;", t)
            if t2 != t and "ColorStateListItem_android_lStar" not in t:
                open(p, "w", encoding="utf-8").write(t2)
    open(sf, "w").write(sig)
    return gen, ap


# ---------------------------------------------------------------- sources
def sync_sources(roots, dst, pats, skip_kotlin):
    want = {}
    skipped = 0
    for label, root in roots:
        if not os.path.isdir(root):
            continue
        for r, dirs, files in os.walk(root):
            for f in files:
                if not (f.endswith(".java") or f.endswith(".kt")):
                    continue
                p = os.path.join(r, f)
                rel = os.path.relpath(p, root).replace(os.sep, "/")
                if label == "src" and excluded(rel, pats):
                    skipped += 1
                    continue
                if skip_kotlin and f.endswith(".kt"):
                    skipped += 1
                    continue
                if rel in want:
                    log("WARNING: %s exists twice (%s wins over %s)" % (rel, want[rel], p))
                    continue
                want[rel] = p
    os.makedirs(dst, exist_ok=True)
    for r, dirs, files in os.walk(dst, topdown=False):
        for f in files:
            p = os.path.join(r, f)
            if os.path.relpath(p, dst).replace(os.sep, "/") not in want:
                os.remove(p)
        if r != dst and not os.listdir(r):
            os.rmdir(r)
    for rel, src in want.items():
        t = os.path.join(dst, rel)
        if os.path.isfile(t):
            a, b = os.stat(src), os.stat(t)
            if a.st_size == b.st_size and int(a.st_mtime) == int(b.st_mtime):
                continue
        os.makedirs(os.path.dirname(t), exist_ok=True)
        shutil.copy2(src, t)
    return len(want), skipped


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--basedir", required=True)
    ap.add_argument("--out", required=True)
    ap.add_argument("--excludes", default="none")
    ap.add_argument("--excludes-tests", default="none")
    ap.add_argument("--skip-kotlin", default="false")
    ap.add_argument("--aapt", default="aapt")
    ap.add_argument("--framework", default="/usr/share/android-framework-res/framework-res.apk")
    a = ap.parse_args()
    a.out = os.path.abspath(a.out)
    base = os.path.abspath(a.basedir)
    cache = os.path.join(a.out, "aar-unpacked")
    os.makedirs(cache, exist_ok=True)

    # 1. AARs
    main_dir, all_dir = os.path.join(a.out, "aars", "main"), os.path.join(a.out, "aars", "all")
    main_aars = sorted(f for f in os.listdir(main_dir) if f.endswith(".aar")) if os.path.isdir(main_dir) else []
    all_aars = sorted(f for f in os.listdir(all_dir) if f.endswith(".aar")) if os.path.isdir(all_dir) else []
    test_aars = [f for f in all_aars if f not in main_aars]
    classes, test_classes = os.path.join(a.out, "classes"), os.path.join(a.out, "test-classes")
    rm(classes)
    rm(test_classes)
    os.makedirs(classes)
    os.makedirs(test_classes)
    lib_res, packages = [], []
    assets = os.path.join(a.out, "assets")  # the app's assets merged with the libraries'
    rm(assets)
    app_assets = os.path.join(base, "src", "main", "assets")
    if os.path.isdir(app_assets):
        link_tree(app_assets, assets)
    for f in main_aars:
        d = unpack_aar(os.path.join(main_dir, f), cache)
        link_tree(os.path.join(d, "classes"), classes)
        if os.path.isdir(os.path.join(d, "aar", "assets")):
            link_tree(os.path.join(d, "aar", "assets"), assets)
        if os.path.isdir(os.path.join(d, "res")):
            lib_res.append(os.path.join(d, "res"))
        p = aar_package(d)
        if p and p != APP_PACKAGE and p not in packages:
            packages.append(p)
    for f in test_aars:
        d = unpack_aar(os.path.join(all_dir, f), cache)
        link_tree(os.path.join(d, "classes"), test_classes)
    log("%d main AARs on the class path, %d test AARs" % (len(main_aars), len(test_aars)))

    # 2. resources
    manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
    app_res = os.path.join(base, "src", "main", "res")
    gen, resapk = run_aapt(a, lib_res, packages, manifest, app_res, assets)

    # 3. sources
    skip_kt = a.skip_kotlin.lower() == "true"
    pats = read_patterns(a.excludes)
    n, s = sync_sources([("src", os.path.join(base, "src", "main", "java")),
                         ("stubs", os.path.join(base, "stubs", "lib", "java")),
                         ("gen", gen)], os.path.join(a.out, "src-main"), pats, skip_kt)
    log("main sources: %d in the build, %d left out (%s)" % (n, s, a.excludes))
    tpats = read_patterns(a.excludes_tests)
    n, s = sync_sources([("src", os.path.join(base, "src", "test", "java")),
                         ("stubs", os.path.join(base, "stubs", "server", "src", "main", "java"))],
                        os.path.join(a.out, "src-test"), tpats, False)
    log("test sources: %d in the build, %d left out" % (n, s))

    # 4. Robolectric's test config
    cfg_dir = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(cfg_dir, exist_ok=True)
    lines = ["android_merged_manifest=" + manifest,
             "android_resource_apk=" + resapk,
             "android_custom_package=" + APP_PACKAGE]
    if os.path.isdir(assets):
        lines.append("android_merged_assets=" + assets)
    open(os.path.join(cfg_dir, "test_config.properties"), "w").write("\n".join(lines) + "\n")


if __name__ == "__main__":
    main()
