#!/usr/bin/env bash
# Run by Maven at generate-sources: puts the AARs' classes on the class paths, makes R.java and the
# resource APK with aapt, and tells Robolectric where the app's manifest and resources are.
set -eu
cd "$(dirname "$0")"
t=$PWD/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/appcompat"
for aar in "$t"/aar/test/*.aar; do
  out=$t/test-classes
  [ -e "$t/aar/compile/$(basename "$aar")" ] && out=$t/classes
  unzip -qo "$aar" classes.jar -d "$t/aar/tmp"
  unzip -qo "$t/aar/tmp/classes.jar" -d "$out"
done
unzip -qo "$t"/aar/compile/appcompat-v7-*.aar 'res/*' -d "$t/appcompat"
aapt package -f -m --auto-add-overlay --extra-packages android.support.v7.appcompat \
  -M src/main/AndroidManifest.xml -S src/main/res -S "$t/appcompat/res" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.apk"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.apk
android_custom_package=com.alnerix.freedomfighters.app
EOF
