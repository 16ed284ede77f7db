#!/usr/bin/env bash
# Unpacks the support library AARs (classes onto the class paths) and makes R and the
# resource table with Debian's aapt; run by Maven at generate-sources.
set -eu
cd target
rm -rf aar && mkdir -p aar classes test-classes generated-sources/r
for a in aars/*.aar test-aars/*.aar; do
  d=aar/$(basename "$(dirname "$a")")-$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  out=classes; [[ $a == test-aars/* ]] && out=test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out -x 'META-INF/*'; done
done
res=() packages=()
for d in aar/aars-*; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
  --extra-packages "$extra" -F resources.ap_
mkdir -p test-classes/com/android/tools
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/resources.ap_
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_custom_package=com.normelor.ambspinearn
PROPS
