#!/usr/bin/env bash
# Unzips each aar of target/aar into target/unpacked/<name>, merges its classes.jar (and libs/*.jar)
# into target/classes, and rewrites <id name=".."/> in its values files, which Debian's aapt v1 rejects.
set -euo pipefail
target=$1
mkdir -p "$target/classes" "$target/unpacked"
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/unpacked/$name"
  [ -d "$dir" ] && continue
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[^>]*/>#<item type="id" name="\1"/>#g' {} +
  fi
done
