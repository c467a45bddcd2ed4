#!/usr/bin/env python3
# Build step (run by Maven at generate-sources): unpacks the AARs that maven-dependency-plugin
# copied, links the app's and the libraries' resources with Debian's aapt into target/resources.ap_,
# keeps every app resource on the id that the hand-written R.java gives it, writes the libraries'
# R classes and Robolectric's test_config.properties.
import glob, os, re, shutil, subprocess, sys, zipfile

target = os.path.abspath(sys.argv[1])
base = os.path.dirname(target)
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_R = os.path.join(base, "src/main/java/com/melderen/cidiancn/R.java")
APP_RES = os.path.join(base, "src/main/res")
MANIFEST = os.path.join(base, "src/main/AndroidManifest.xml")


def unpack_classes(aar, out):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                with zipfile.ZipFile(z.open(name)) as jar:
                    for entry in jar.namelist():
                        if not entry.endswith("/") and entry != "META-INF/MANIFEST.MF":
                            jar.extract(entry, out)


def fix_res(text):
    # aapt v1 links against API 29, which has no android:lStar, and reads ids only as <item>.
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", text)
    text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
    return re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)


packages, lib_res = [], []
for aar in sorted(glob.glob(os.path.join(target, "aars", "*.aar"))):
    unpack_classes(aar, os.path.join(target, "classes"))
    name = os.path.basename(aar)[:-4]
    res = os.path.join(target, "aar-res", name)
    shutil.rmtree(res, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        manifest = z.read("AndroidManifest.xml").decode("utf-8")
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        entries = [e for e in z.namelist() if e.startswith("res/") and not e.endswith("/")]
        for entry in entries:
            path = os.path.join(res, entry)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            data = z.read(entry)
            if entry.endswith(".xml"):
                data = fix_res(data.decode("utf-8")).encode("utf-8")
            with open(path, "wb") as f:
                f.write(data)
    if entries:
        lib_res.append(os.path.join(res, "res"))
for aar in sorted(glob.glob(os.path.join(target, "test-aars", "*.aar"))):
    unpack_classes(aar, os.path.join(target, "test-classes"))

# The ids of the hand-written R: {type: {field: id}}.
app_ids = {}
with open(APP_R, encoding="utf-8") as f:
    kind = None
    for line in f:
        m = re.search(r"static final class (\w+)", line)
        if m:
            kind = m.group(1)
        m = re.search(r"public static int (\w+) = (\d+);", line)
        if m:
            app_ids.setdefault(kind, {})[m.group(1)] = int(m.group(2))

# What the app's res defines, as (type, resource name).
defined = set()
for path in glob.glob(os.path.join(APP_RES, "*", "*")):
    folder = os.path.basename(os.path.dirname(path)).split("-")[0]
    if folder != "values":
        defined.add((folder, os.path.basename(path).split(".")[0]))
        continue
    with open(path, encoding="utf-8") as f:
        for tag, name in re.findall(r'<(string-array|string|color|dimen|style)\s+name="([^"]+)"', f.read()):
            defined.add(({"string-array": "array"}.get(tag, tag), name))

lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
for name in app_ids.get("id", {}):
    lines.append(f'  <item type="id" name="{name}"/>')
    defined.add(("id", name))
pinned = {}
for kind, name in sorted(defined):
    field = name.replace(".", "_")
    if field in app_ids.get(kind, {}):
        pinned[(kind, field)] = app_ids[kind][field]
        lines.append(f'  <public type="{kind}" name="{name}" id="0x{app_ids[kind][field]:08x}"/>')
lines.append("</resources>")
public_dir = os.path.join(target, "public-res", "values")
os.makedirs(public_dir, exist_ok=True)
with open(os.path.join(public_dir, "public.xml"), "w", encoding="utf-8") as f:
    f.write("\n".join(lines) + "\n")

r_out = os.path.join(target, "aapt-r")
shutil.rmtree(r_out, ignore_errors=True)
os.makedirs(r_out)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id", "-M", MANIFEST,
       "-I", FRAMEWORK, "-S", APP_RES, "-S", os.path.dirname(public_dir)]
for res in lib_res:
    cmd += ["-S", res]
cmd += ["-A", os.path.join(base, "src/main/assets"), "-J", r_out,
        "-F", os.path.join(target, "resources.ap_")]
subprocess.run(cmd, check=True)

with open(os.path.join(r_out, "com/melderen/cidiancn/R.java"), encoding="utf-8") as f:
    linked = f.read()
wrong = []
for (kind, field), value in pinned.items():
    block = re.search(r"class %s \{(.*?)\n    \}" % kind, linked, re.S).group(1)
    got = re.search(r"int %s=0x([0-9a-f]+);" % field, block)
    if not got or int(got.group(1), 16) != value:
        wrong.append(f"R.{kind}.{field}")
if wrong:
    sys.exit("aapt did not keep the ids of R.java for: " + ", ".join(wrong))

# One full R class in the first library package, an empty subclass of each of its classes in the
# others: library code reads its own package's R at run time.
full = sorted(set(packages) - {"com.melderen.cidiancn"})
kinds = re.findall(r"public static final class (\w+) \{", linked)
linked = linked.replace("public static final class", "public static class")
linked = linked.replace("package com.melderen.cidiancn;", "package %s;" % full[0])
# core reads ColorStateListItem_android_lStar, which the API 29 link dropped.
linked = re.sub(r"(\n\s*public static (?:final )?int ColorStateListItem_lStar\s*=\s*\w+;)",
                r"\1\n        public static int ColorStateListItem_android_lStar = ColorStateListItem_lStar;", linked)
gen = os.path.join(target, "generated-sources", "r")
shutil.rmtree(gen, ignore_errors=True)
for i, package in enumerate(full):
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder)
    with open(os.path.join(folder, "R.java"), "w", encoding="utf-8") as f:
        if i == 0:
            f.write(linked)
        else:
            f.write("package %s;\npublic final class R {\n" % package)
            for kind in kinds:
                f.write("    public static class %s extends %s.R.%s {}\n" % (kind, full[0], kind))
            f.write("}\n")

config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.melderen.cidiancn\n"
            % (MANIFEST, os.path.join(target, "resources.ap_")))
