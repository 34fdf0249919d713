#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin at generate-sources):
#  1. unpacks each AAR that Maven copied to target/aars: classes.jar (and libs/*.jar) to target/aar/<name>.jar,
#     res/ to target/aar-res/<name>/;
#  2. runs Debian's aapt over src/main/AndroidManifest.xml, src/main/res and the AARs' res: R.java for the app
#     and for every other R package the code uses (target/generated-sources/r), and the resource package
#     target/resources.ap_ that Robolectric loads (src/test/resources/com/android/tools/test_config.properties);
#  3. writes the compile class path, AAR jars included, to target/classpath.txt (read by ../shared/gaps).
# Usage: build/android.sh <maven compile class path>
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/aar-res $T/generated-sources/r
pkgs=()
res=()
for a in $T/aars/*.aar; do
  name=$(basename "$a" | sed -E 's/-([0-9][^-]*)\.aar$//')
  if [ ! -f "$T/aar/$name.jar" ] || [ "$a" -nt "$T/aar/$name.jar" ]; then
    tmp=$(mktemp -d)
    unzip -q -o "$a" -d "$tmp"
    if [ -f "$tmp/classes.jar" ]; then cp "$tmp/classes.jar" "$T/aar/$name.jar"; else (cd "$tmp" && mkdir -p e && jar cf "$OLDPWD/$T/aar/$name.jar" -C e .); fi
    for l in "$tmp"/libs/*.jar; do [ -f "$l" ] && cp "$l" "$T/aar/$name.libs.jar"; done
    rm -rf "$T/aar-res/$name"
    if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then mkdir -p "$T/aar-res/$name" && cp -r "$tmp/res" "$T/aar-res/$name/"; fi
    cp "$tmp/AndroidManifest.xml" "$T/aar-res/$name.manifest.xml"
    rm -rf "$tmp"
  fi
  case "$name" in androidx.*) continue;; esac   # AndroidX is there for React Native's class hierarchy only
  pkgs+=("$(grep -o 'package="[^"]*"' "$T/aar-res/$name.manifest.xml" | head -1 | cut -d'"' -f2)")
  [ -d "$T/aar-res/$name/res" ] && res+=(-S "$T/aar-res/$name/res")
done
# R packages the code imports or uses unqualified, besides the app's own
pkgs+=(com.meituan.epassport com.meituan.android.common.ui com.sankuai.xm.imui com.meituan.virtualdoctor
  com.meituan.android.mrn com.sankuai.xm.chatkit com.sankuai.xm.ui com.meituan.passport com.meituan.doraemon
  com.dianping.shield.dynamic com.sankuai.xm.base.util com.sankuai.android.favorite com.meituan.android.yoda
  com.google.zxing.client.android com.sankuai.xm.integration.mediapicker com.sankuai.meituan.android.knb
  com.sankuai.android.spawn com.meituan.android.mrn.component com.dianping.shield com.sankuai.egg
  com.meituan.android.uitool.biz.mark com.meituan.android.uitool.biz.mark.presenter com.meituan.android.uitool.biz.hotspot
  com.meituan.android.uitool.biz.ai com.meituan.android.uitool.biz.pixel com.meituan.android.uitool.utils
  com.meituan.android.mrn.component.pageview com.meituan.android.mtplayer.audio com.meituan.android.mtnb
  com.meituan.qcs.android.map)
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^com.sankuai.mhotel$' | sort -u | paste -sd: -)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
stamp=$T/generated-sources/r/.stamp
if [ ! -f $stamp ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml build/android.sh -newer $stamp 2>/dev/null | head -1)" ]; then
  old=$(find $T/generated-sources/r -name R.java 2>/dev/null | sort | xargs -r cat | md5sum)
  rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J $T/generated-sources/r -F $T/resources.ap_
  # javac copies R's ids into the classes that use them and recompiles only changed sources: new ids mean
  # a clean compile
  [ "$old" = "$(find $T/generated-sources/r -name R.java | sort | xargs -r cat | md5sum)" ] || rm -rf $T/classes $T/test-classes
  touch $stamp
fi
jars=$(ls $T/aar/*.jar | grep -v -e '/androidx\.test' | sed "s|^|$PWD/|" | paste -sd: -)
echo "${1:-}:$jars" | sed 's/^://' > $T/classpath.txt
# Kotlin: its class path and the Java sources in the build (the .java files not on the pom's exclude list,
# stubs/ and R), so that the .kt files in the build resolve exactly what javac builds
python3 - "$T/kotlin.args" "$(cat $T/classpath.txt)" <<'PY'
import os, re, sys
out, cp = sys.argv[1], sys.argv[2]
pom = open('pom.xml', encoding='utf-8').read()
ex = set(re.findall(r'<exclude>([^<]+)</exclude>', pom))
roots = [os.path.abspath(d) for d in ('stubs', 'target/generated-sources/r') if os.path.isdir(d)]
for base, _, fs in os.walk('src/main/java'):
    for f in fs:
        if f.endswith('.java'):
            p = os.path.join(base, f)
            if p[len('src/main/java/'):].replace('$', '?') not in ex:
                roots.append(os.path.abspath(p))
with open(out, 'w') as h:
    h.write('-classpath ' + cp + '\n-Xjava-source-roots=' + ','.join(roots) + '\n-no-reflect\n-nowarn\n')
PY
