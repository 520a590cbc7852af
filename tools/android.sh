#!/bin/bash
# Android build step run by Maven (generate-sources): unpacks the AARs that Maven fetched into
# target/aars, puts their classes on the class path (target/classes; test-only ones in
# target/test-classes), makes R with Debian's aapt from src/main/res and the AARs' res, and writes the
# test_config.properties through which Robolectric finds the app's resources and manifest.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
RES=(-S src/main/res)
PKGS=(com.norvalia com.dalvadex com.pelrezo misanex selrolio sybevo com.somesh.permissionmadeeasy)
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  mkdir -p "$dir"
  (cd "$dir" && unzip -qo "../../../$aar")
  out=$T/classes
  case "$name" in monitor-*) out=$T/test-classes ;; esac
  [ -f "$dir/classes.jar" ] && (cd "$out" && unzip -qo "../../$dir/classes.jar")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 reads <id name="x"/> only as <item type="id" name="x"/>
    { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i 's/<id name=\("[^"]*"\)\s*\/>/<item type="id" name=\1\/>/g'
    RES+=(-S "$dir/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.lorvatix
EOF
