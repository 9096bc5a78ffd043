#!/usr/bin/env bash
# Build step (called by Maven in generate-sources): jetifies the old android.support AARs, unpacks
# every AAR's classes onto the class path, and links the resources with Debian's aapt into the R
# classes and target/agent-app.ap_ for Robolectric.
# Arguments: <target dir> <jetifier class path>
set -euo pipefail
target=$1
jetifier_cp=$2
cd "$(dirname "$0")/.."
aars=$target/aars
stamp=$aars/.unpacked
if [ ! -f "$stamp" ]; then
  old=()
  for a in "$aars"/main/*/*.aar; do
    case "$(basename "$a")" in arouter-api-*|vlayout-*|recyclerviewpager-*) old+=("$a");; esac
  done
  [ ${#old[@]} -eq 0 ] || java -cp "$jetifier_cp" build/Jetify.java "${old[@]}"
  for scope in main test; do
    classes=$target/classes
    [ "$scope" = main ] || classes=$target/test-classes
    mkdir -p "$classes"
    for a in "$aars"/$scope/*/*.aar; do
      x=$aars/x/$scope/$(basename "$a" .aar)
      rm -rf "$x"; mkdir -p "$x"
      unzip -qo "$a" -d "$x"
      for j in "$x"/classes.jar "$x"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$classes" -x 'META-INF/*'
      done
    done
  done
  touch "$stamp"
fi
res=(-S src/main/res)
packages=com.velnonex.common:com.velnonex.pullrefreshlayout:com.velnonex.dynimac:com.velnonex.ijkplayer:com.velnonex.adactivity:com.velnonex.addressmanager
for x in "$aars"/x/main/*; do
  [ -d "$x/res" ] && res+=(-S "$x/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && packages=$packages:$p
done
mkdir -p "$target/generated-sources/r"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" "${assets[@]}" \
  --extra-packages "$packages" -J "$target/generated-sources/r" -F "$target/agent-app.ap_"
