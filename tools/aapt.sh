#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts the unpacked AARs' classes.jar on the class
# path (target/classes, target/test-classes), links src/main/res with the AARs' res/ through Debian's
# aapt, generates R for the app and every library package, and writes the resource apk that
# Robolectric reads (test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
mkdir -p $T/classes $T/test-classes $T/generated-sources/r

explode() { # $1 = folder of .aar files (copied by Maven), $2 = folder to unpack them in
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    d="$2/$(basename "$aar" .aar)"
    [ -d "$d" ] && [ "$d" -nt "$aar" ] && continue
    rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$OLDPWD/$aar") && touch "$d"
  done
}
explode $T/aar-files $T/aars
explode $T/test-aar-files $T/test-aars

unpack() { # $1 = folder of unpacked AARs, $2 = classes folder
  for jar in "$1"/*/classes.jar; do
    [ -f "$jar" ] || continue
    stamp="$2/.$(basename "$(dirname "$jar")").stamp"
    [ "$stamp" -nt "$jar" ] && continue
    (cd "$2" && jar xf "$OLDPWD/$jar" && rm -rf META-INF) && touch "$stamp"
  done
}
unpack $T/aars $T/classes
unpack $T/test-aars $T/test-classes

res=(-S src/main/res)
pkgs=(skin.support com.guo.android_extend)
for d in $T/aars/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$FW" -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"

# the app's own Manifest class (the permission names) is a source file of the first commit
rm -f $T/generated-sources/r/com/oa8000/android_8_dlwygl/Manifest.java

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<CFG
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.oa8000.android_8_dlwygl
CFG
