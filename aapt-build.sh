#!/bin/bash
# Called by exec-maven-plugin in generate-sources: aapt-build.sh <basedir> <build dir>
# Needs target/aar/*.aar (maven-dependency-plugin copy-dependencies, includeTypes=aar).
set -euo pipefail
B=$1 T=$2 JAR=${JAR:-jar}
FW=/usr/share/android-framework-res/framework-res.apk
X=$T/aar-unpacked R=$T/generated-sources/r
rm -rf "$X" "$R"; mkdir -p "$X" "$R" "$T/classes" "$T/test-classes/com/android/tools"
x() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && "$JAR" xf "$1"); fi; }  # unzip: ~20x faster than jar

res=(-S "$B/src/main/res") pkgs=()
for aar in "$T"/aar/*.aar; do                     # alphabetical = overlay priority
  d=$X/$(basename "$aar" .aar); mkdir -p "$d"
  x "$aar" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do   # library classes -> compile + test class path
    [ -f "$j" ] && x "$j" "$T/classes"
  done
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done

# R.java for the app and every library package + binary resource apk with assets
aapt package -f -m --auto-add-overlay -0 png \
  -M "$B/src/main/AndroidManifest.xml" -I "$FW" "${res[@]}" -A "$B/src/main/assets" \
  -J "$R" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -F "$T/resources.ap_"

# how Robolectric (RobolectricTestRunner.loadBuildSystemApiProperties) finds them
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.ixlerel.dev359743.app618276
EOF
