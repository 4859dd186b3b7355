#!/usr/bin/env bash
# Puts the AARs' classes on the class path (main ones in target/classes, test-only ones in
# target/test-classes) and compiles the resources with Debian's aapt: the R classes, the resources
# .ap_, and the config Robolectric reads them from.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=(-S src/main/res)
pkgs=ej.easyfone.advert:ej.easyjoy.multicalculator.cn
for aar in $t/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    d=$t/aar/$name
    [ -d "$d" ] || unzip -qo "$aar" -d "$d"
    if [ -f "$t/aar/main/$name.aar" ]; then out=$t/classes; else out=$t/test-classes; fi
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
    if [ "$out" = $t/classes ] && [ -d "$d/res" ]; then
        res+=(-S "$d/res")
        pkgs+=:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
    fi
done
rm -rf $t/classes/META-INF $t/test-classes/META-INF
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" \
    -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.ag360.apk
PROPS
