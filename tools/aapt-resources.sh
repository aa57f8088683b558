#!/usr/bin/env bash
set -euo pipefail
base=$1; build=$2
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml; gen=$build/generated-sources/r; apk=$build/resources.ap_
for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "$tool not found: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$framework" ] || { echo "$framework not found: apt-get install android-framework-res" >&2; exit 1; }
unz() { unzip -qq -o "$@" || { local rc=$?; [ $rc -le 1 ] || return $rc; }; }   # rc 1 = warnings only
aapt1_compat() { # rewrite aapt2-only syntax in library res for aapt 10
  [ -d "$1/res" ] || return 0
  find "$1/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  # aapt 10 rejects forward references to ids declared later in the same file
  find "$1/res" -name '*.xml' ! -path '*/values*/*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}
unpack() { # <scope> <classes dir>
  local scope=$1 classes=$2 aar dir
  rm -rf "$build/aar/$scope"; mkdir -p "$build/aar/$scope" "$classes"
  for aar in "$build/aar-files/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$build/aar/$scope/$(basename "$aar" .aar)
    unz "$aar" -d "$dir"; aapt1_compat "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unz "$jar" -d "$classes"; fi
    done
  done
  rm -rf "$build/aar-files/$scope"   # copied afresh each build, so no stale versions pile up
}
unpack main "$build/classes"
unpack test "$build/test-classes"
args=(package -f -m --auto-add-overlay -M "$manifest" -I "$framework" -J "$gen" -F "$apk")
if [ -d "$base/src/main/res" ]; then args+=(-S "$base/src/main/res"); fi   # first -S wins: app first
if [ -d "$base/src/main/assets" ]; then args+=(-A "$base/src/main/assets"); fi
pkgs=()   # an R class for every library with its own res or a non-empty R.txt
for lib in "$build"/aar/main/*/; do
  has_res=; if [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ]; then has_res=1; args+=(-S "${lib%/}/res"); fi
  if [ -z "$has_res" ] && [ ! -s "$lib/R.txt" ]; then continue; fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n1)
  if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
done
if [ ${#pkgs[@]} -gt 0 ]; then args+=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")"); fi
rm -rf "$gen"; mkdir -p "$gen"
aapt "${args[@]}"
mkdir -p "$build/test-classes/com/android/tools"   # Robolectric's build-system API
cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$apk
PROPS
