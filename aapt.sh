#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path and makes every R class
# and the resource apk with Debian's aapt v1 (usage: aapt.sh <build dir> <framework-res.apk>).
set -euo pipefail
build=$1; fw=$2; top=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$build/aar" "$build/classes" "$build/generated-sources/r"
res=(-S "$top/src/main/res" -S "$top/stubs/res")
pkgs=app:com.lib.ads:verygood.lib.web:com.google.android.gms.ads
for aar in "$build"/aars/*.aar; do
  dir="$build/aar/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
    # aapt v1 rejects <id name="x"/> in values files
    find "$dir" -path '*/res/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$build/classes"
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -J "$build/generated-sources/r" -M "$top/src/main/AndroidManifest.xml" \
  "${res[@]}" -A "$top/src/main/assets" -I "$fw" --extra-packages "$pkgs" -F "$build/resources.ap_"
