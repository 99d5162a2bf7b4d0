#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the AARs that
# maven-dependency-plugin listed in target/aars.txt, puts their classes on the class path
# (target/classes), and has Debian's aapt make R and the resource apk that Robolectric loads.
set -euo pipefail
target=target
framework=/usr/share/android-framework-res/framework-res.apk
res_args=(-S src/main/res)
packages=()
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" \
    "$target/test-classes/com/android/tools"
for aar in $(tr ':' ' ' < "$target/aars.txt"); do
    dir="$target/aar/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        # aapt v1 takes no <id> tag in values files; the <item type="id"> form means the same.
        find "$dir" -path '*/res/values*' -name '*.xml' \
            -exec sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
    done
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    "${res_args[@]}" --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
echo "android_resource_apk=$PWD/$target/resources.ap_" \
    > "$target/test-classes/com/android/tools/test_config.properties"
