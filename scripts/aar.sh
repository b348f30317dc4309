#!/bin/bash
# Makes the project's AARs usable by javac, surefire and Robolectric:
#  - classes.jar (+ libs/*.jar) of each AAR unpacked into target/classes (test-scope AARs: target/test-classes)
#  - Debian's aapt (v1) over src/main/res + every AAR's res/ -> R.java for the app package and for every
#    library package (target/generated-sources/r), and target/resources.ap_ (binary manifest,
#    resources.arsc, res/, assets/)
#  - target/test-classes/com/android/tools/test_config.properties, read by Robolectric
# Input: target/aars.txt, written by `dependency:list -DincludeTypes=aar -DoutputAbsoluteArtifactFilename=true`.
# usage: aar.sh <basedir> <build directory> <app package> [more packages that get an R class, colon-separated]
set -euo pipefail
B=$(cd "$1" && pwd); T=$(mkdir -p "$2" && cd "$2" && pwd); APP_PKG=$3; OWN_PKGS=${4:-}
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] ||
  { echo "aar.sh: needs Debian's aapt and android-framework-res: apt-get install -y aapt android-framework-res" >&2; exit 1; }
X=$T/aar-x; GEN=$T/generated-sources/r; CFG=$T/test-classes/com/android/tools/test_config.properties
STAMP=$T/classes/.aar-sig

# up to date? (same AARs, same script, same res/assets/manifest files)
SIG=$({ cat "$T/aars.txt" "$0"; find "$B/src/main/res" "$B/src/main/assets" "$B/src/main/AndroidManifest.xml" \
        -type f -printf '%p %s %T@\n' 2>/dev/null | sort || true; } | md5sum)
if [ -f "$STAMP" ] && [ "$(cat "$STAMP")" = "$SIG" ] && [ -f "$T/resources.ap_" ] && [ -f "$CFG" ]; then exit 0; fi

# start over (no stale classes of an AAR version no longer used; javac then recompiles everything)
rm -rf "$X" "$GEN" "$T/classes" "$T/test-classes"; mkdir -p "$X" "$GEN" "$T/classes" "$(dirname "$CFG")"
RESDIRS=(); RESARGS=(); ASSETS=(); PKGS=()
[ -d "$B/src/main/res" ] && RESDIRS+=("$B/src/main/res") && RESARGS+=(-S "$B/src/main/res")
[ -d "$B/src/main/assets" ] && ASSETS+=(-A "$B/src/main/assets")
# lines: group:artifact:aar:version:scope:/path/to/x.aar   (in Maven's resolution order)
while IFS=: read -r g a t v scope path; do
  path=${path%% *}; d=$X/$g.$a
  dest=$T/classes; [ "$scope" = test ] && dest=$T/test-classes
  unzip -q -o "$path" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$dest"
  done
  rm -f "$dest/module-info.class"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # AARs are made for aapt2; teach their values to aapt 1:
    #  <id name="x"/> -> <item type="id" name="x"/>;  no format= on android: attrs (aapt1: "already defined")
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
      's{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g; s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g; s{<attr name="(android:[^"]+)" format="[^"]*"}{<attr name="$1"}g' {} +
    RESDIRS+=("$d/res"); RESARGS+=(-S "$d/res")
  fi
  [ -d "$d/assets" ] && ASSETS+=(-A "$d/assets")
  # the library's code reads an R class of its own package
  [ -s "$d/R.txt" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done < <(grep -E '^ +[^ ]+:aar:' "$T/aars.txt" | sed 's/^ *//')

# aapt 1 rejects forward references (@id/x used before the @+id/x that makes it): declare every id up front
mkdir -p "$X/ids/values"
{ echo '<resources>'
  { grep -rhoE '@\+id/[A-Za-z0-9_.]+' "${RESDIRS[@]}" || true; } | sort -u |
    sed 's|@+id/\(.*\)|  <item type="id" name="\1"/>|'
  echo '</resources>'; } > "$X/ids/values/ids.xml"
EXTRA=$(printf '%s\n' "${PKGS[@]}" ${OWN_PKGS//:/ } | { grep -vxE "|$APP_PKG" || true; } | sort -u | paste -sd: -)

# first -S wins: the app's res, then the AARs in Maven's order, then the ids
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -I "$FW" \
  "${RESARGS[@]}" -S "$X/ids" "${ASSETS[@]}" \
  ${EXTRA:+--extra-packages "$EXTRA"} -J "$GEN" -F "$T/resources.ap_"

cat > "$CFG" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "$SIG" > "$STAMP"
