#!/usr/bin/env bash
# Puts the classes of each AAR that Maven copied to target/aar on the class path (target/classes),
# and keeps each AAR's res folder and package name for aapt (target/aar-res).
set -e
target="$1"
mkdir -p "$target/classes" "$target/aar-res"
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  out="$target/aar-res/$name"
  [ -f "$out/done" ] && continue
  rm -rf "$out"; mkdir -p "$out"
  (cd "$out" && unzip -q -o "$aar" classes.jar AndroidManifest.xml 'res/*' 2>/dev/null || true)
  if [ -f "$out/classes.jar" ]; then
    (cd "$target/classes" && jar xf "$out/classes.jar")
  fi
  touch "$out/done"
done
