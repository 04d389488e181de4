#!/usr/bin/env bash
# Build step that pom.xml runs before javac: unpacks the AARs that Maven copied to target/aar
# (target/test-aar for the tests), puts their classes where javac and surefire look, and links
# the app's and the AARs' resources with Debian's aapt into R.java and target/resources.ap_,
# which Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/target"
res=() pkgs=()
for aar in aar/*.aar test-aar/*.aar; do
  dir=${aar%.aar}
  classes=classes
  [[ $aar == test-* ]] && classes=test-classes
  rm -rf "$dir" && mkdir -p "$dir" "$classes"
  (cd "$dir" && jar xf "../$(basename "$aar")")
  [ -f "$dir/classes.jar" ] && (cd "$classes" && jar xf "../$dir/classes.jar")
  if [ "$classes" = classes ] && [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  fi
done
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -J generated-sources/r -M ../src/main/AndroidManifest.xml \
  -S ../src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
echo "android_resource_apk=$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
