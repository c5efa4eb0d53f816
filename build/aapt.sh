#!/bin/bash
# Packs src/main/res with Debian's aapt into target/aapt/resources.apk, every resource under the id
# that src/main/java/com/minerex/jytteacher/R.java gives it, and points Robolectric at it.
set -e
cd "$(dirname "$0")/.."
fw=${1:-/usr/share/android-framework-res/framework-res.apk}
out=target/aapt
rm -rf $out; mkdir -p $out/gen $out/gen2
manifest=src/main/AndroidManifest.xml
# lists "type name id" from an R.java (decimal or hex ids; styleable arrays left out)
ids() { awk '/static final class/ {t=$5} t!="styleable" && /static final int [A-Za-z_0-9]+ *=/ {
	n=$5; sub(/=.*/, "", n); v=$0; sub(/.*= */, "", v); sub(/;.*/, "", v);
	print t, n, v }' "$1" | while read t n v; do echo "$t $n $((v))"; done | sort; }
aapt package -f -m -J $out/gen -M $manifest -S src/main/res -I "$fw"
cp -r src/main/res $out/res
{
	echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
	join <(ids $out/gen/com/minerex/jytteacher/R.java | awk '{print $1"/"$2}' | sort) \
		<(ids src/main/java/com/minerex/jytteacher/R.java | awk '{print $1"/"$2, $3}' | sort) |
	while read key id; do
		t=${key%/*}; n=${key#*/}
		[ "$t" = id ] && echo "	<item type=\"id\" name=\"$n\"/>"
		printf '	<public type="%s" name="%s" id="0x%08x"/>\n' "$t" "$n" "$id"
	done
	echo '</resources>'
} > $out/res/values/public.xml
aapt package -f -m -J $out/gen2 -M $manifest -S $out/res -A src/main/assets -I "$fw" -F $out/resources.apk
# every resource that R.java names must carry R.java's id
bad=$(join <(ids $out/gen2/com/minerex/jytteacher/R.java | awk '{print $1"/"$2, $3}') \
	<(ids src/main/java/com/minerex/jytteacher/R.java | awk '{print $1"/"$2, $3}') | awk '$2 != $3' | head)
[ -z "$bad" ] || { echo "resources without R.java's id: $bad"; exit 1; }
cfg=target/test-classes/com/android/tools
mkdir -p $cfg
cat > $cfg/test_config.properties <<EOP
android_resource_apk=$PWD/$out/resources.apk
android_merged_manifest=$PWD/$manifest
android_custom_package=com.minerex.jytteacher
EOP
