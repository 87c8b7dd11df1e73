#!/usr/bin/env bash
# Build step (Maven, generate-sources): unpacks the AARs that Maven copied into BUILD_DIR/aar,
# jetifies the two that are built on the old support library, puts every AAR's classes into
# BUILD_DIR/classes (so they are on the compile and test class path), and runs Debian's aapt to make
# R for the app and for every library package, plus the resources apk that Robolectric reads.
# Usage: android.sh BUILD_DIR MAVEN_LOCAL_REPOSITORY
set -euo pipefail
cd "$(dirname "$0")/.."
out=$1 m2=$2
# the jetifier and its dependencies, as the pom's exec plugin entry makes Maven fetch them
jetifier=$(ls "$m2"/com/android/tools/build/jetifier/*/1.0.0-beta10/*.jar "$m2"/org/ow2/asm/*/8.0.1/*.jar \
    "$m2"/org/jdom/jdom2/2.0.6/*.jar "$m2"/org/jetbrains/kotlin/kotlin-stdlib/1.3.71/*.jar \
    "$m2"/com/google/code/gson/gson/2.8.0/*.jar | paste -sd: -)
mkdir -p "$out/aar-x" "$out/classes" "$out/generated-sources/r"
res=(-S src/main/res) pkgs=()
for f in "$out"/aar/*.aar; do
    n=$(basename "$f" .aar) d=$out/aar-x/$(basename "$f" .aar)
    if [ ! -d "$d" ]; then
        case $n in
            com.afollestad.material-dialogs.*|me.zhanghai.android.materialprogressbar.*)
                java -cp "$jetifier" build/Jetify.java "$f" "$d.aar"
                f=$d.aar ;;
        esac
        unzip -qo "$f" -d "$d"
        # aapt 1 knows ids only in the long form
        find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' {} +
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -qo "$j" -d "$out/classes" -x 'META-INF/*'
        done
    fi
    case $n in androidx.test.*) continue ;; esac
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A src/main/assets \
    -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/resources.ap_"
