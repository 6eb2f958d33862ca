#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, their classes into target/classes (test-scope
# ones into target/test-classes), and compiles the app's and the libraries' resources with aapt
# into R classes and a resource apk. androidx.core gets no R here: src/main/java holds its own.
set -euo pipefail
cd target
res=()
for a in aar/main/*.aar aar/test/*.aar; do
    d=${a%.aar}
    unzip -qo "$a" -d "$d"
    case $a in aar/main/*) out=classes ;; *) out=test-classes ;; esac
    unzip -qo "$d/classes.jar" -d "$out"
    if [[ $a == aar/main/* && -d $d/res ]]; then res+=(-S "$d/res"); fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
    --extra-packages androidx.appcompat:androidx.cardview:androidx.coordinatorlayout:com.google.android.material:androidx.recyclerview:androidx.transition
