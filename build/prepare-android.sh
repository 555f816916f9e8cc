#!/usr/bin/env bash
# Build step run by pom.xml (generate-sources): unpacks the AARs, makes the android-all copy the
# Kotlin compiler can read, runs Debian's aapt for R and the resource table, and writes the
# config through which Robolectric finds the manifest and resources.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
fw=/usr/share/android-framework-res/framework-res.apk

rm -rf "$target/aar" "$target/aar-classes" "$target/runtime-aar-classes"
mkdir -p "$target/aar-classes" "$target/runtime-aar-classes" "$target/test-classes" "$target/generated-sources/r"
unpack() { # aar, classes folder
  local dir="$target/aar/$(basename "$1" .aar)"
  mkdir -p "$dir"
  unzip -qo "$1" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null
  done
  return 0
}
# The support-library AARs (run time only, for Glide) stay off the compile classpath.
for aar in "$target"/aars/*.aar; do
  case "$(basename "$aar")" in
    com.android.support.*|android.arch.*) unpack "$aar" "$target/runtime-aar-classes" ;;
    *) unpack "$aar" "$target/aar-classes" ;;
  esac
done
# Robolectric's own AARs (androidx.test) go with the test classes.
for aar in "$target"/test-aars/*.aar; do unpack "$aar" "$target/test-classes"; done

cp "$target/android-all.jar" "$target/android-all-compile.jar"
zip -q -d "$target/android-all-compile.jar" 'META-INF/*.kotlin_module' || true
rm -rf "$target/nullability" && mkdir -p "$target/nullability"
python3 "$base/build/platform-nullability.py" "$target/android-all.jar" "$target/nullability"
(cd "$target/nullability" && zip -q -r "$target/android-all-compile.jar" .)

# The app's res first, then each AndroidX AAR's. androidx.cardview's R is committed in
# src/main/java.
args=(-S "$base/src/main/res")
packages=com.beldador.commonlib
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  case "$name" in com.android.support.*|android.arch.*) continue ;; esac
  dir="$target/aar/$name"
  [ -d "$dir/res" ] && args+=(-S "$dir/res") || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ "$pkg" = androidx.cardview ] || packages="$packages:$pkg"
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${args[@]}" \
  -I "$fw" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$packages"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.belvarix.huiquancai
PROPS
