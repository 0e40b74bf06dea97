#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path
# (target/classes), links the app's resources with theirs through Debian's aapt, writes one R per
# package to target/generated-sources/r, and tells Robolectric where the manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
framework=/usr/share/android-framework-res/framework-res.apk
manifest=src/main/AndroidManifest.xml
out=target/generated-sources/r
mkdir -p target/aar target/classes "$out" target/test-classes/com/android/tools

libs=()
pkgs=(com.owen.player com.obtenex.common butterknife androidx.leanback.preference com.ss.android.downloadlib)
for a in target/aars/*.aar; do
  d=target/aar/$(basename "$a" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    (cd "$d" && jar xf "$top/$a")
  fi
  [ -f "$d/classes.jar" ] && (cd target/classes && jar xf "$top/$d/classes.jar" && rm -rf META-INF)
  [ -d "$d/res" ] && libs+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
app_res=()
[ -d src/main/res ] && app_res=(-S src/main/res)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$manifest" "${app_res[@]}" "${libs[@]}" "${assets[@]}" \
  -I "$framework" -J "$out" --extra-packages "$extra" -F target/resources.ap_

{
  echo "android_merged_manifest=$top/$manifest"
  echo "android_resource_apk=$top/target/resources.ap_"
  echo "android_custom_package=com.file.function"
  if [ -d src/main/assets ]; then echo "android_merged_assets=$top/src/main/assets"; fi
} > target/test-classes/com/android/tools/test_config.properties
