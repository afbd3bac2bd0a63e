#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt v1: R.java for the app and for each library package whose
# aar has an R.txt, and the resource package Robolectric reads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")"
out=${1:-target}
aars=$(dirname "$out")/aars/unpacked
[ -d "$aars" ] || aars=../aars/target/unpacked
gen=$out/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$gen" $out/lstar/res/values $out/module-assets/assets
# framework-res.apk is API 29; androidx.core's resources use android:attr/lStar (API 31).
cat > $out/lstar/AndroidManifest.xml <<'XML'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
XML
cat > $out/lstar/res/values/attrs.xml <<'XML'
<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>
XML
aapt package -f -x -M $out/lstar/AndroidManifest.xml -S $out/lstar/res -I "$framework" -F $out/lstar.apk
res=(-S src/main/res)
packages=com.bridafen.tvcore
for d in "$aars"/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    packages+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$framework" -I $out/lstar.apk \
  "${res[@]}" -A src/main/assets -J "$gen" --extra-packages "$packages" -F $out/resources.ap_
# Assets stored as they are (aapt would unpack a .gz): the SDK's regions.gz and the built-in module jar.
cp ../002_app/src/main/assets/regions.gz "$out/module-assets/assets/"
jar --update --no-manifest --file "$out/resources.ap_" -C "$out/module-assets" assets
