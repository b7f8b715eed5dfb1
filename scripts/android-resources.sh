#!/bin/sh
# Builds the Android resources with Debian's aapt: R.java for the app, the library R packages the code
# imports and each AAR that carries resources, plus the compiled resources (.ap_) Robolectric reads.
# Usage: android-resources.sh BASEDIR AAR_DIR GEN_DIR AP_FILE
set -e
BASE=$1; AARS=$2; GEN=$3; AP=$4
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
PKGS=com.solnorix.host.impl:com.solnorix.admin.commons:com.solnorix.picture:com.solnorix.proxy:com.solnorix.commons:com.solnorix.dialog:com.solnorix.websupport:com.solnorix.clientupdate:com.solnorix.common.wiget:com.solnorix.plugin.sdk:com.solnorix.share
RES="-S $BASE/src/main/res"
for a in "$AARS"/*.aar; do
    n=$(basename "$a" .aar)
    d="$AARS/res/$n"
    rm -rf "$d" && mkdir -p "$d"
    unzip -o -q "$a" 'res/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || true
    if [ -s "$d/R.txt" ]; then
        [ -d "$d/res" ] && RES="$RES -S $d/res"
        PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
mkdir -p "$GEN" "$BASE/src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$GEN" -M "$BASE/src/main/AndroidManifest.xml" $RES \
    -A "$BASE/src/main/assets" -I "$FRAMEWORK" -F "$AP" --extra-packages "$PKGS"
