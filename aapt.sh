#!/usr/bin/env bash
# Build step: puts the classes of the unpacked AARs where javac and the tests find them, and
# runs Debian's aapt over the app's resources and every AAR's, making R and the resource apk.
set -euo pipefail
target=$1
rdir=$2
root=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$target/classes" "$target/test-classes" "$rdir"
for aar in "$target"/aar/*.aar "$target"/aar-test/*.aar; do
    rm -rf "${aar%.aar}" && unzip -qo "$aar" -d "${aar%.aar}"
done
for jar in "$target"/aar/*/classes.jar "$target"/aar/*/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*' > /dev/null 2>&1 || true
done
for jar in "$target"/aar-test/*/classes.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/test-classes" -x 'META-INF/*' > /dev/null 2>&1 || true
done
res=(-S "$root/src/main/res")
packages=()
for dir in "$target"/aar/*/; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
    --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$rdir" -F "$target/resources.ap_"
