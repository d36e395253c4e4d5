#!/usr/bin/env bash
# Unpacks each AAR of target/aars (classes into target/classes) and runs Debian's aapt once over
# the app's resources and theirs: R for the app and each AAR package, and target/resources.ap_.
set -e
fw="$1"
t=target
rm -rf "$t/aar-x"
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/aar-x"
res=(); pkgs=()
for aar in "$t"/aars/*.aar; do
  d="$t/aar-x/$(basename "$aar" .aar)"
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && [ -d "$d/res" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$fw" -J "$t/generated-sources/r" ${extra:+--extra-packages "$extra"} -F "$t/resources.ap_"
