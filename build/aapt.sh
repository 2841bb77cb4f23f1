#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files: their classes go to target/classes, as an
# APK holds them (the test-only androidx.test monitor stays apart), their res go to aapt, which makes
# R (target/generated-sources/r) and the resource APK that Robolectric reads (target/resources.ap_).
set -euo pipefail
framework=$1
mkdir -p target/aars target/classes
args=()
extra=()
for file in target/aar-files/*.aar; do
  aar=target/aars/$(basename "$file" .aar)
  if [ ! -d "$aar" ]; then
    unzip -q -o "$file" -d "$aar"
    case "$(basename "$aar")" in
      androidx.test.*) ;;
      *) [ -f "$aar/classes.jar" ] && unzip -q -o "$aar/classes.jar" -d target/classes ;;
    esac
  fi
  [ -d "$aar/res" ] && args+=(-S "$aar/res")
  if [ -s "$aar/R.txt" ]; then
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p target/generated-sources/r
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  "${assets[@]}" -I "$framework" --extra-packages "$(printf "%s\n" "${extra[@]}" | sort -u | paste -sd:)" \
  -J target/generated-sources/r -F target/resources.ap_
