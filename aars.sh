#!/bin/sh
# Unpacks the AAR dependencies' classes into target/classes and makes R and the resource apk
# (target/res.apk) from the app's and the AARs' resources with Debian's aapt.
set -e
cd target
rm -rf aar r && mkdir -p aar r classes
res= pkgs=
for a in aars/*.aar; do
  d=aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d classes; fi
  done
  if [ -d "$d/res" ]; then
    # Debian's aapt does not know the values shorthand <id name="x"/>.
    find "$d/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res="$res -S $d/res"
  fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F res.apk --extra-packages "${pkgs#:}"
