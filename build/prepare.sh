#!/usr/bin/env bash
# Unpacks the library AARs (their classes into target/classes), merges their resources with the
# app's through Debian's aapt, and writes R for the app and for every library package.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r" "$T/res-out"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/res-out" "$T/tmp"

for aar in "$T"/aars/*.aar; do
    dir="$T/aar/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*'
    done
done

# aapt 10 reads neither <id name=".."/>, format= on android: attrs, nor forward @id/ references.
find "$T/aar" -path '*/res/values*' -name '*.xml' -exec perl -pi -e \
    's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*" (name="android:)/<attr $1/g' {} +
find "$T/aar" -path '*/res/layout*' -name '*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +

res_args=()
for res in "$T"/aar/*/res; do
    [ -n "$(ls -A "$res")" ] && res_args+=(-S "$res")
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" \
    --extra-packages com.zomato.photofilters:com.bytedance.sdk.openadsdk \
    --output-text-symbols "$T/res-out" -F "$T/res-out/resources.ap_"

# Each library's R: the names of its R.txt with the values aapt gave them in the app's R.txt.
python3 - "$T" <<'EOF'
import os, re, sys
t = sys.argv[1]
values = {}
for line in open(os.path.join(t, "res-out", "R.txt")):
    kind, typ, name, value = line.rstrip("\n").split(" ", 3)
    values[(typ, name)] = (kind, value)
packages = {}
for lib in sorted(os.listdir(os.path.join(t, "aar"))):
    d = os.path.join(t, "aar", lib)
    rtxt, manifest = os.path.join(d, "R.txt"), os.path.join(d, "AndroidManifest.xml")
    if not (os.path.isfile(rtxt) and os.path.isfile(manifest)):
        continue
    package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    names = packages.setdefault(package, set())
    for line in open(rtxt):
        parts = line.split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in values:
            names.add((parts[1], parts[2]))
for package, names in packages.items():
    if package == "photoeditor.shartine.mobile":
        continue
    out = os.path.join(t, "generated-sources", "r", *package.split("."))
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "R.java"), "w") as f:
        f.write("package %s;\n\npublic final class R {\n" % package)
        for typ in sorted({typ for typ, _ in names}):
            f.write("    public static final class %s {\n" % typ)
            for _, name in sorted(n for n in names if n[0] == typ):
                kind, value = values[(typ, name)]
                if kind == "int[]":
                    f.write("        public static final int[] %s = %s;\n" % (name, value))
                else:
                    f.write("        public static final int %s = %s;\n" % (name, value))
            f.write("    }\n")
        f.write("}\n")
EOF
