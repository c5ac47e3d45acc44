#!/usr/bin/env bash
# Called by exec-maven-plugin (phase initialize) with target/aars.txt, the ':'-separated list of every
# AAR that Maven resolved (all scopes, resolution order). Copies src/main/java, less the files that
# out-of-build.txt names, to target/java-main (the source root that Maven compiles). Unpacks the AARs,
# puts their classes into target/classes, runs aapt 1 over app + library res, writes R.java files, a
# resource apk and Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
T=target; FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml
mkdir -p $T; rm -rf $T/aar $T/aapt $T/generated-sources/aapt $T/java-main
cp -r src/main/java $T/java-main
for f in $(grep -v '^ *\(#\|$\)' out-of-build.txt | cut -d' ' -f1); do rm "$T/java-main/$f"; done
mkdir -p $T/aar $T/classes $T/generated-sources/aapt $T/aapt/ids/values $T/test-classes/com/android/tools
dirs=(src/main/res); pkgs=(); assets=(); n=0
[ -d src/main/assets ] && assets+=(-A src/main/assets)
for f in $(tr ':' ' ' < "$1"); do
  n=$((n+1)); d=$T/aar/$n-$(basename "$f" .aar); unzip -qo "$f" -d "$d"   # n: core-1.7.0 can be 2 groups
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
  done
  if [ -d "$d/assets" ]; then assets+=(-A "$d/assets"); fi
  [ -d "$d/res" ] || continue
  # AAR values are written for aapt2: <id name=x/> -> <item type="id" name=x/>; no format= on android: attrs
  find "$d/res" -path '*/values*/*.xml' -exec perl -pi -e 's/<id( [^>]*)\/>/<item type="id"$1\/>/g;
      s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="$1"/g' {} +
  dirs+=("$d/res"); pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
# aapt 1 rejects forward @id/x references inside one layout: declare every @+id as a values resource
{ echo '<resources>'; grep -rhoE '@\+id/[A-Za-z0-9_]+' "${dirs[@]}" | sort -u \
    | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'; echo '</resources>'; } > $T/aapt/ids/values/ids.xml
dirs+=($T/aapt/ids)
aapt package -f -m --auto-add-overlay -M $MANIFEST -I $FW $(printf -- '-S %s ' "${dirs[@]}") "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/aapt -F $T/aapt/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/aapt/resources.ap_
android_merged_manifest=$PWD/$MANIFEST
android_custom_package=$(grep -o 'package="[^"]*"' $MANIFEST | head -1 | cut -d'"' -f2)
P
