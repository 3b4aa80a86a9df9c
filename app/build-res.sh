#!/usr/bin/env bash
# Builds the resources with Debian's aapt (packages aapt and android-framework-res): one call makes
# the R classes of the app's packages and of every AAR, and the resource package (resources.ap_)
# that Robolectric reads through test_config.properties.
#   build-res.sh <project root> <module target dir>
set -euo pipefail
root=$1
target=$2
aars=$root/android-libs/target/aars
manifest=$root/src/main/AndroidManifest.xml
framework=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/r
libres=$target/aar-res
# The manifest's package is com.ld.mian; the code's other R packages get the same ids.
packages=(com.ld.playstream com.ld.mine com.ld.projectcore com.ld.home com.kathline.barcode
  com.lxj.xpopup com.melrivan.system_api_provider com.ruffian.library.widget com.chad.library)

rm -rf "$gen" "$libres"
mkdir -p "$gen" "$libres" "$target/assets"
sources=(-S "$root/src/main/res" -S "$root/stubs/src/main/res")
for dir in "$aars"/*/; do
  name=$(basename "$dir")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
  [ -d "$dir/res" ] || continue
  cp -r "$dir/res" "$libres/$name"
  # aapt refuses three things in the AAR resources; the copies are patched.
  find "$libres/$name" -path '*/values*' -name '*.xml' -exec perl -pi -e '
    s#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g;
    s#(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:)#$1$2#g;
    s#(<attr\b[^>]*name="android:[^"]*"[^>]*?)\s+format="[^"]*"#$1#g;' {} +
  find "$libres/$name" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  sources+=(-S "$libres/$name")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" "${sources[@]}" -I "$framework" \
  -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"

config=$target/generated-test-resources/robolectric/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$manifest
android_merged_assets=$target/assets
android_custom_package=com.ld.mian
PROPS
