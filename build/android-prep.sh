#!/bin/bash
# Unpacks the AARs that Maven copied into target/aar (classes into target/classes, test-only ones into
# target/test-classes) and runs Debian's aapt once over the app's res and every AAR's res: R classes for
# the app, its library packages and each AAR, and target/resources.ap_ for Robolectric.
set -euo pipefail
BASEDIR=$1; TARGET=$2; PKG=$3; LIBPKGS=${4:-}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "android-prep: aapt missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-prep: $FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }
STAMP=$TARGET/android-prep.stamp
state=$( { md5sum "$0"; echo "$PKG $LIBPKGS"; find "$TARGET/aar" "$BASEDIR/src/main/res" "$BASEDIR/src/main/AndroidManifest.xml" "$BASEDIR/src/main/assets" -type f -printf '%p %s %T@\n' 2>/dev/null | sort || true; } | md5sum)
if [ -f "$STAMP" ] && [ "$(cat "$STAMP")" = "$state" ] && [ -f "$TARGET/resources.ap_" ] && [ -d "$TARGET/generated-sources/r" ] \
   && [ -f "$TARGET/classes/.android-prep" ] && [ -f "$TARGET/test-classes/.android-prep" ]; then
  echo "android-prep: up to date"; exit 0
fi
extract() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2" ${3:-}; else (mkdir -p "$2" && cd "$2" && jar xf "$1" ${3:-}); fi; }
mkdir -p "$TARGET/classes" "$TARGET/test-classes" "$TARGET/generated-sources/r"
RES_ARGS=(); EXTRA=$LIBPKGS
unpack() { # aar, classes dir, collect res
  local aar=$1 out=$2 name; name=$(basename "$aar" .aar)
  local dir=$TARGET/aar-unpacked/$name
  rm -rf "$dir"; mkdir -p "$dir"; extract "$aar" "$dir"
  [ -f "$dir/classes.jar" ] && extract "$dir/classes.jar" "$out" -x 'META-INF/*'
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && extract "$j" "$out" -x 'META-INF/*'; done
  if [ "$3" = yes ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    find "$dir/res" -name 'values*.xml' -exec sed -i -E 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g; s/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} +
    RES_ARGS+=(-S "$dir/res")
    local p; p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && EXTRA=${EXTRA:+$EXTRA:}$p
  fi
  return 0
}
for aar in "$TARGET"/aar/main/*.aar; do [ -f "$aar" ] && unpack "$aar" "$TARGET/classes" yes; done
for aar in "$TARGET"/aar/test/*.aar; do
  [ -f "$aar" ] || continue
  [ -f "$TARGET/aar/main/$(basename "$aar")" ] || unpack "$aar" "$TARGET/test-classes" no
done
ASSETS=(); [ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")
rm -rf "$TARGET/generated-sources/r"; mkdir -p "$TARGET/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASEDIR/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$BASEDIR/src/main/res" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  --custom-package "$PKG" ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$TARGET/generated-sources/r" -F "$TARGET/resources.ap_"
touch "$TARGET/classes/.android-prep" "$TARGET/test-classes/.android-prep"
echo "$state" > "$STAMP"
echo "android-prep: R classes and resources.ap_ written"
