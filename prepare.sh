#!/usr/bin/env bash
# Pre-step of the Maven build (run before `mvn`): unpacks the AAR dependencies into jars that the pom puts on the
# class path, and runs aapt over the app's and the AARs' resources to make the R classes and the resource table
# that Robolectric loads. Maven puts no AAR on a class path and checks system paths before any plugin runs.
set -euo pipefail
cd "$(dirname "$0")"
T=target/aar
rm -rf "$T" target/app-src target/generated-sources/r target/robolectric-config
mkdir -p "$T"
for scope in runtime test; do
  mvn -q -B -P '!aars' dependency:copy-dependencies -DincludeTypes=aar -DincludeScope=$scope \
      -Dmdep.prependGroupId=true -DoutputDirectory="$T/$scope"
done
pack() { # pack <jar> <aar>...: one jar of the AARs' classes.jar and libs/*.jar
  local out=$1 dir; shift; dir=$(mktemp -d)
  for aar in "$@"; do
    local x="$T/x/$(basename "$aar" .aar)"
    [ -d "$x" ] || { mkdir -p "$x"; unzip -qo "$aar" -d "$x"; }
    for j in "$x"/classes.jar "$x"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$dir"; done
  done
  rm -rf "$dir/META-INF"; jar cf "$out" -C "$dir" .; rm -rf "$dir"
}
main=("$T"/runtime/*.aar)
test_only=()
for a in "$T"/test/*.aar; do [ -f "$T/runtime/$(basename "$a")" ] || test_only+=("$a"); done
pack "$T/main-aars.jar" "${main[@]}"
pack "$T/test-aars.jar" "${test_only[@]}"
res=() pkgs=()
for aar in "${main[@]}"; do
  x="$T/x/$(basename "$aar" .aar)"
  if [ -s "$x/R.txt" ] && [ -d "$x/res" ]; then
    res+=(-S "$x/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p target/generated-sources/r target/robolectric-config/com/android/tools
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res \
  "${res[@]}" "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F target/resources.ap_
cat > target/robolectric-config/com/android/tools/test_config.properties <<P
android_merged_manifest=src/main/AndroidManifest.xml
android_resource_apk=target/resources.ap_
android_custom_package=com.caldavel.shop
P
