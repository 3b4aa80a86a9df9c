#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to <target>/aar-files: the whole AAR into <target>/aars/<name>/
# (res/ and AndroidManifest.xml for aapt), its classes.jar and libs/*.jar into <target>/classes.
set -euo pipefail
target=$1
rm -rf "$target/aars"
mkdir -p "$target/aars" "$target/classes"
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aars/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then
      # exit code 11: the excluded names are not in this jar
      unzip -qq -o "$jar" -x 'META-INF/*' 'module-info.class' -d "$target/classes" 2>/dev/null || [ $? = 11 ]
      # Kotlin finds a library's top-level functions through its module file.
      unzip -qq -o "$jar" 'META-INF/*.kotlin_module' -d "$target/classes" 2>/dev/null || [ $? = 11 ]
    fi
  done
done
exit 0
