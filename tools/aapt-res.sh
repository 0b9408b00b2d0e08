#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) as: aapt-res.sh <basedir> <target dir> <jar tool>
# For every AAR that maven-dependency-plugin copied to target/aar/: unzip it (once) to target/aar-x/,
# put its classes.jar into target/classes, patch its res/ for aapt v1. Then compile src/main/res and
# every AAR's res/ with Debian's aapt (R.java for the app, kr.co.tk.game and every AAR package, and
# target/resources.ap_) and write Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
BASE=$(cd "$1" && pwd); T=$(cd "$2" && pwd); JAR=$3
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
trap 'rm -rf "$T/aar"' EXIT      # copy-dependencies copies the current set again next build
rm -rf "$T/generated-sources/aapt"
mkdir -p "$T/aar-x" "$T/generated-sources/aapt" "$T/classes" "$T/test-classes/com/android/tools"
S=(-S "$BASE/src/main/res"); PKGS=(kr.co.tk.game)
for aar in "$T"/aar/*.aar; do
  d="$T/aar-x/$(basename "$aar" .aar)"
  if [ ! -e "$d.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && "$JAR" xf "$aar" classes.jar AndroidManifest.xml res/)
    if [ -f "$d/classes.jar" ]; then (cd "$T/classes" && "$JAR" xf "$d/classes.jar"); fi
    # aapt v1 does not know <id name="x"/>; android:lStar (API 31) is not in framework-res (API 29)
    if [ -d "$d/res" ]; then find "$d/res" -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr name="android:lStar"[[:space:]]*\/>/d' {} +; fi
    touch "$d.done"
  fi
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then S+=(-S "$d/res"); fi
done
# -0 zip: raw/archive_zip is stored, not compressed, as openRawResource expects
aapt package -f -m --auto-add-overlay -0 zip -M "$BASE/src/main/AndroidManifest.xml" "${S[@]}" -I "$FW" \
  -J "$T/generated-sources/aapt" -F "$T/resources.ap_" \
  --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
PROPS
