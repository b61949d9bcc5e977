#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that dependency:copy-dependencies put in
# target/aars, puts their classes on the class paths (androidx.test's on the test one) and has
# Debian's aapt make R for the app and the libraries, and the resource APK Robolectric loads.
set -euo pipefail
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar/$name"
  unzip -qo "$aar" -d "$dir"
  case "$name" in
    androidx.test*) out="$t/test-classes" ;;
    *) out="$t/classes"; [ -d "$dir/res" ] && res+=(-S "$dir/res") ;;
  esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
done
packages=android.support.compat:android.support.coordinatorlayout:android.support.design
packages=$packages:android.support.mediacompat:android.support.transition:android.support.v7.appcompat
packages=$packages:android.support.v7.cardview:android.support.v7.recyclerview:com.google.android.gms.common
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$packages" -J "$t/generated-sources/r" -F "$t/resources.ap_"
