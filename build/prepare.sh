#!/bin/bash
# Runs in generate-sources (pom.xml): puts the AARs' classes on the class paths, makes R and the
# resource apk with Debian's aapt, generates the proto classes with protoc 2.4.1, and writes the
# config that tells Robolectric where the manifest and resources are.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
gen=$target/generated-sources/r
rm -rf "$gen" "$target/generated-sources/proto"
mkdir -p "$target/classes" "$target/test-classes" "$gen"

res_args=()
packages=()
for kind in main test; do
  for aar in "$aars/$kind"/*.aar; do
    dir=$aars/$kind-unpacked/$(basename "$aar" .aar)
    [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"; }
  done
done
for dir in "$aars"/main-unpacked/*/; do
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qqo "$jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for dir in "$aars"/test-unpacked/*/; do
  if [ -f "$dir/classes.jar" ]; then unzip -qqo "$dir/classes.jar" -d "$target/test-classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
done

# the two databases the app copies from res/raw on first run, built from their schemas
dbres=$target/generated-res
mkdir -p "$dbres/raw"
for sql in "$base"/src/main/db/*.sql; do
  if [ -f "$sql" ]; then
    db=$dbres/raw/$(basename "$sql" .sql)
    rm -f "$db"
    python3 -c 'import sqlite3,sys; c=sqlite3.connect(sys.argv[1]); c.executescript(open(sys.argv[2],encoding="utf-8").read()); c.commit()' "$db" "$sql"
  fi
done
res_args+=(-S "$dbres")

assets=$base/src/main/assets
mkdir -p "$target/assets"
[ -d "$assets" ] || assets=$target/assets
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -A "$assets" -F "$target/resources.ap_"

protos=("$base"/src/main/proto/*.proto)
if [ -e "${protos[0]}" ]; then
  protoc=$target/protoc/bin/2.4.1/protoc-2.4.1-linux-x86_64.exe
  chmod +x "$protoc"
  mkdir -p "$target/generated-sources/proto"
  qemu-x86_64 -E LD_LIBRARY_PATH=/usr/x86_64-linux-gnu/lib /usr/x86_64-linux-gnu/lib/ld-linux-x86-64.so.2 \
    "$protoc" --proto_path="$base/src/main/proto" --java_out="$target/generated-sources/proto" "${protos[@]}"
fi

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$assets
android_custom_package=cn.cyronex.iatt3
CONF
