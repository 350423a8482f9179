#!/usr/bin/env bash
# Unpacks the AARs and the PullToRefresh apklib that Maven copied to target/libs and target/test-aars,
# then runs aapt once over the app's res and every library's res.
# Usage: build/android.sh <target dir> <framework-res.apk>
set -euo pipefail
T=$1; FW=$2
rm -rf "$T/aars" "$T/generated-sources/r" "$T/generated-sources/pulltorefresh"
mkdir -p "$T/aars" "$T/classes" "$T/test-libs/com/android/tools" "$T/generated-sources/r"
res=(-S src/main/res); pkgs=()
unpack() { # aar, where its classes go
  local d="$T/aars/$(basename "$1" .aar)"
  unzip -qo "$1" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
}
for f in "$T"/libs/*.aar; do unpack "$f" "$T/classes"; done
for f in "$T"/test-aars/*.aar; do unpack "$f" "$T/test-libs"; done
# PullToRefresh: its sources compile with the app; its WebView classes need FloatMath, gone from Android, and nothing uses them.
p="$T/aars/pulltorefresh"
unzip -qo "$T"/libs/*.apklib -d "$p" -x '*PullToRefreshWebView*'
mkdir -p "$T/generated-sources" && cp -r "$p/src" "$T/generated-sources/pulltorefresh"
res+=(-S "$p/res"); pkgs+=(com.handmark.pulltorefresh.library)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$FW" \
  -J "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"
cat > "$T/test-libs/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.gartalor.yunmu.yunmu
PROPS
