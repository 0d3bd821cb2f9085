#!/usr/bin/env bash
# Builds the resource apk and R with Debian's aapt. The support libraries' R classes are made too
# (--extra-packages), from their own res folders, as an Android build does.
set -e
base="$1"; target="$2"; framework="$3"
rdir="$target/generated-sources/r"
mkdir -p "$rdir"
res=(-S "$base/src/main/res")
pkgs="android.support.design:com.kernal.passportreader.sdk"
for d in "$target"/aar-res/*/; do
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I "$framework" -J "$rdir" -F "$target/resources.ap_" --extra-packages "$pkgs"
# The project holds its own Manifest class (the JPUSH_MESSAGE permission name); aapt's copy is dropped.
rm -f "$rdir/com/synetec/keepcarhelp_storeclerk/Manifest.java"
