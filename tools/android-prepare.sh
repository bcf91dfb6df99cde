#!/bin/bash
# The Android steps of the Maven build (Maven itself puts no AAR on any class path).
#
#   android-prepare.sh classes   <module dir> <build dir>   (modules android-libs, android-test-libs)
#     unzips every AAR listed in <build dir>/aars-main.txt (written by dependency:build-classpath)
#     and copies the classes of its classes.jar and libs/*.jar into <build dir>/classes. These
#     modules compile nothing, so their output folder holds only library classes, which the
#     app module gets as a dependency. (They could not go into the app's own target/classes:
#     kotlinc does not find nested classes in the folder it writes to.)
#
#   android-prepare.sh resources <app dir> <build dir> <android-all.jar> [extra app packages]   (module app)
#     unzips the app's AARs, makes their res/ readable by aapt 1 (see aapt1_compat), builds
#     <build dir>/framework-ext.apk (framework-ext.py: the public framework resources of API
#     30-35, which the API-29 framework-res.apk lacks), and runs Debian's aapt with both as -I
#     over the app's res/ and every AAR's res/: R.java for the app package and
#     for every library package whose R.txt is not empty (--extra-packages) into
#     <build dir>/generated-sources/r, and the binary resource APK <build dir>/app-resources.ap_
#     that Robolectric loads (test_config.properties: android_resource_apk).
set -euo pipefail
MODE=$1
BASE=$2
OUT=$3
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v unzip >/dev/null || { echo "android-prepare.sh: needs unzip: run tools/setup.sh" >&2; exit 1; }

split() { [ -f "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }

# AAR res/ is written for aapt2: rewrite the aapt2-only forms (<id>, <macro>, ...) that
# aapt 1 does not read into forms it does, with the same meaning (aapt1-compat.py)
aapt1_compat() {
  [ -d "$1" ] || return 0
  python3 "$(dirname "$0")/aapt1-compat.py" "$1"
}

unpack() {  # $1 = .aar file; prints the folder it went to
  local aar=$1 dir
  dir="$OUT/aar/$(basename "$aar" .aar)"
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' 'R.txt' -d "$dir" 2>/dev/null \
      || [ $? -eq 11 ]   # 11: some of the names asked for are not in this AAR
    aapt1_compat "$dir/res"
    touch "$dir/.unpacked"
  fi
  echo "$dir"
}

# AARs still built against the old support library: their classes.jar is jetified (its
# android.support references turned into AndroidX ones) before it is used.
JETIFY_AARS='refresh-layout-kernel'

classes_into() {  # $1 = unpacked AAR folder, $2 = class folder
  local jar
  case "$1" in *"$JETIFY_AARS"*)
    if [ ! -f "$1/.jetified" ]; then
      java -cp "$(cat "$OUT/jetifier-classpath.txt")" "$(dirname "$0")/Jetify.java" "$1/classes.jar" "$1/classes-androidx.jar"
      mv "$1/classes-androidx.jar" "$1/classes.jar"; touch "$1/.jetified"
    fi;;
  esac
  for jar in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/MANIFEST.MF' 'module-info.class'
  done
  return 0
}

main_aars=$(split "$OUT/aars-main.txt")

case $MODE in
classes)
  mkdir -p "$OUT/classes"
  n=0
  for aar in $main_aars; do classes_into "$(unpack "$aar")" "$OUT/classes"; n=$((n+1)); done
  echo "android-prepare.sh: classes of $n AARs in $OUT/classes"
  ;;
resources)
  if ! command -v "$AAPT" >/dev/null || [ ! -f "$FRAMEWORK" ]; then
    echo "android-prepare.sh: needs $AAPT and $FRAMEWORK: run tools/setup.sh" >&2; exit 1
  fi
  ANDROID_ALL=$4
  # further R packages that the app's own code imports (a:b), made from the app's res/
  IFS=: read -r -a pkgs <<< "${5:-}"
  ext="$OUT/framework-ext.apk"
  if [ ! -f "$ext" ] || [ "$ANDROID_ALL" -nt "$ext" ]; then
    python3 "$(dirname "$0")/framework-ext.py" "$ANDROID_ALL" "$FRAMEWORK" "$ext"
  fi
  res_args=()
  for aar in $main_aars; do
    dir=$(unpack "$aar")
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    # an R class for the library's package, unless its R.txt says it uses no resources
    if [ ! -f "$dir/R.txt" ] || [ -s "$dir/R.txt" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
      [ -n "$pkg" ] && pkgs+=("$pkg")
    fi
  done
  gen="$OUT/generated-sources/r"
  rm -rf "$gen"; mkdir -p "$gen"
  assets=()
  [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
  extra=$(printf '%s\n' "${pkgs[@]}" | sed '/^$/d' | sort -u | paste -sd: -)
  # The app's res/ comes first: of several -S folders, aapt lets the first match win.
  cmd=("$AAPT" package -f -m --auto-add-overlay
    -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${res_args[@]}" "${assets[@]}"
    -I "$FRAMEWORK" -I "$ext" -J "$gen" --extra-packages "$extra" -F "$OUT/app-resources.ap_")
  echo "${cmd[*]}" > "$OUT/aapt-command.txt"
  "${cmd[@]}"
  echo "android-prepare.sh: aapt made R.java for the app and ${#pkgs[@]} library packages from $(( ${#res_args[@]} / 2 )) library res/ folders; $OUT/app-resources.ap_"
  ;;
*) echo "usage: android-prepare.sh classes|resources <module dir> <build dir> [android-all.jar]" >&2; exit 2 ;;
esac
