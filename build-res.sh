#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR libraries that
# maven-dependency-plugin copied into target/aar, puts their classes where the
# compilers and tests see them, makes R for the app and each library package
# with Debian's aapt, writes BuildConfig, and packs the resources and assets
# into target/cherry.ap_, the package Robolectric loads.
# Argument: MIN_BATTERY_REQUIRED.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p "$T/classes" "$T/generated-sources/r/com/daltanor/cherry"

res_args=()
packages=()
for aar in "$T"/aar/*.aar; do
  dir="${aar%.aar}"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*'; done
    touch "$dir"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/cherry.ap_" --extra-packages "$extra"
# aapt writes no directory entries; Robolectric lists asset folders only with them
if [ -d src/main/assets ]; then (cd src/main && zip -qr "../../$T/cherry.ap_" assets); fi

cat > "$T/generated-sources/r/com/daltanor/cherry/BuildConfig.java" <<EOF
package com.daltanor.cherry;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.daltanor.cherry";
    public static final int MIN_BATTERY_REQUIRED = ${1:-30};
}
EOF
