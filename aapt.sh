#!/bin/sh
# Called by exec-maven-plugin (generate-sources) from ${basedir}, after the AARs were copied to target/aar/.
set -e
T=$PWD/target
mkdir -p "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
RES="-S src/main/res" PKGS=""
for a in "$T"/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  if [ -d "$d/res" ]; then  # rewrite AAPT2-only syntax that aapt v1 rejects
    grep -rlE '<id name=|<attr format="[^"]*" name="android:|"@id/' "$d/res" | xargs -r sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
      -e 's#"@id/#"@+id/#g'
    RES="$RES -S $d/res"
  fi
  PKGS="$PKGS:$(grep -o ' package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay --extra-packages "${PKGS#:}" \
  -M src/main/AndroidManifest.xml $RES \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
EOP
