#!/bin/bash
# Run by maven-antrun in generate-sources. Input: target/aar/*.aar (put there by maven-dependency-plugin).
# Output: every AAR's classes in target/classes, target/monkey-res.apk (read by Robolectric), R classes in target/classes.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
rm -rf "$T/aarx" "$T/r"; mkdir -p "$T/aarx" "$T/r" "$T/classes"
for a in "$T"/aar/*.aar; do
  d="$T/aarx/$(basename "$a" .aar)"
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
done
rm -rf "$T/classes/META-INF"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res \
  $(for r in "$T"/aarx/*/res; do [ -d "$r" ] && echo "-S $r"; done) \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T"/aarx/*/AndroidManifest.xml | sort -u | paste -sd:)" \
  -J "$T/r" -F "$T/monkey-res.apk"
javac -nowarn -d "$T/classes" $(find "$T/r" -name R.java)
