#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the
# class paths and runs Debian's aapt on the app's and the AARs' resources:
# R.java for the app and each AAR package, and the resource package that
# Robolectric reads.
set -e
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar/unpacked
RES=() PKGS=()
for scope in main test; do
    for aar in $T/aar/$scope/*.aar; do
        [ -e "$aar" ] || continue
        d=$T/aar/unpacked/$(basename "$aar" .aar)
        if [ ! -d "$d" ]; then
            unzip -q -o "$aar" -d "$d"
            # aapt v1 wants <item type="id"> where newer AARs write <id>
            find "$d/res" -name '*.xml' -path '*values*' 2>/dev/null |
                xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g'
        fi
        out=$T/classes; [ $scope = test ] && out=$T/test-classes
        [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $out -x 'META-INF/*' >/dev/null 2>&1
        [ $scope = main ] || continue
        [ -d "$d/res" ] && RES+=(-S "$d/res")
        PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
    done
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -J $T/generated-sources/r \
    -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" -A src/main/assets \
    -I $FW --extra-packages "$EXTRA" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=rich.maxplayer.app
PROPS
