#!/usr/bin/env bash
# Build step (generate-sources): packages src/main/res with Debian's aapt, every id pinned to R.java's value,
# and unpacks the classes of the AARs that Maven copied to target/aars (Maven puts no AAR on a class path):
# the support library's into the class folder, androidx.test:monitor's into target/monitor for the tests.
# $1: the pull-to-refresh apklib, $2: framework-res.apk, $3: the resource apk to write.
set -euo pipefail
rm -rf target/pulltorefresh target/pulltorefresh-r target/res-ids target/monitor target/support-classes
mkdir -p target/pulltorefresh target/pulltorefresh-r target/monitor target/support-classes target/classes
(cd target/pulltorefresh && jar xf "$1")
for aar in target/aars/*.aar; do
  dir=target/support-classes
  case "$aar" in */androidx.test.*) dir=target/monitor ;; esac
  (cd "$dir" && jar xf "../../$aar" classes.jar && jar xf classes.jar && rm -rf classes.jar META-INF)
done
cp -r target/support-classes/. target/classes/
java build/ResIds.java src/main/java/com/mellatec/maiqinqin/R.java target/res-ids src/main/res target/pulltorefresh/res
res=(--auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S target/pulltorefresh/res -S target/res-ids -I "$2")
# the library's R, with the app's ids
aapt package -f -m --custom-package com.handmark.pulltorefresh.library -J target/pulltorefresh-r "${res[@]}"
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -F "$3" "${assets[@]}" "${res[@]}"
