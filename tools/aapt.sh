#!/usr/bin/env bash
# Puts the AARs' classes on the class path, makes R with Debian's aapt from the app's res and the
# AARs' res, and tells Robolectric where the manifest and resources are.
# Usage: tools/aapt.sh TARGET_DIR AAR_DIR GENERATED_R_DIR (run from the project root)
set -euo pipefail
T=$1 AARS=$2 GEN=$3
mkdir -p "$T/classes" "$T/assets" "$GEN" "$T/test-classes/com/android/tools"
res=(-S src/main/res)
pkgs=()
for a in "$AARS"/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes" -x 'META-INF/*'; fi
  done
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$GEN" -F "$T/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_merged_resources=%s\nandroid_merged_assets=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.ellarel.jomparking\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/src/main/res" "$T/assets" "$T/resources.ap_" \
  > "$T/test-classes/com/android/tools/test_config.properties"
