#!/usr/bin/env bash
# Build step run by pom.xml (antrun, generate-sources): unpacks the support AARs, puts their classes on
# the class paths, makes every R class and the resources apk with aapt, and writes Robolectric's config.
set -euo pipefail
target=$1 frameworkres=$2
root=$(cd "$(dirname "$0")/.." && pwd)
unpacked=$target/aar/unpacked
rm -rf "$unpacked" && mkdir -p "$unpacked" "$target/classes" "$target/test-classes/com/android/tools" \
  "$target/generated-sources/r" "$target/assets"
resdirs=() packages=(com.sample.com.centlicensevalidation)
for aar in "$target"/aar/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$target/aar/main/$name.aar" ]; then classes=$target/classes; else classes=$target/test-classes; fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
  if [ -f "$target/aar/main/$name.aar" ]; then
    [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$target/assets" && mkdir -p "$target/assets"
[ -d "$root/src/main/assets" ] && cp -r "$root/src/main/assets/." "$target/assets/"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -I "$frameworkres" \
  -S "$root/src/main/res" "${resdirs[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -A "$target/assets" -J "$target/generated-sources/r" -F "$target/resources.apk"
# The first commit already holds this R class.
rm -f "$target/generated-sources/r/com/android/databinding/library/R.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
PROPS
