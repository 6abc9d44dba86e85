#!/usr/bin/env bash
# Android resource step of the Maven build (phase generate-sources).
#
# Maven copies the AAR files (maven-dependency-plugin) but can neither unpack them (plexus has
# no 'aar' unarchiver) nor put them on a class path. This script:
#   1. unpacks target/aar/main/*.aar, and puts classes.jar + libs/*.jar of every AAR into
#      target/classes (target/aar/test/*.aar -> target/test-classes);
#   2. rewrites the few aapt2-only constructs in the AARs' res/ so that aapt v1 accepts them;
#   3. runs aapt v1 once over src/main/res + every AAR's res/ against the API-29
#      framework-res.apk, giving target/android/resources.ap_ (what Robolectric loads) and the
#      app's R.java;
#   4. writes one R.java per library package: the symbols of that library's R.txt with the
#      ids of the final app (what the Android Gradle plugin gives a library's R class).
set -euo pipefail

basedir=$1 build=$2 aapt=$3 framework=$4 rpkg=$5
work=$build/android
gen=$build/generated-sources/aapt
rm -rf "$work" "$gen"
mkdir -p "$work/aar" "$gen" "$build/classes" "$build/test-classes"

extract() { # zip dest
  if command -v unzip >/dev/null; then
    mkdir -p "$2" && unzip -qo "$1" -d "$2"
  else # no unzip on the machine: the JDK's jar tool extracts into the current directory
    mkdir -p "$2" && (cd "$2" && jar xf "$1")
  fi
}

classes_of() { # unpacked-aar-dir class-output-dir
  local jar
  for jar in "$1"/classes.jar "$1"/libs/*.jar; do
    if [ -f "$jar" ]; then extract "$jar" "$2"; fi
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}

# 1. Unpack.
for aar in "$build"/aar/main/*.aar; do
  dir=$work/aar/$(basename "$aar" .aar)
  extract "$aar" "$dir"
  classes_of "$dir" "$build/classes"
done
if compgen -G "$build/aar/test/*.aar" >/dev/null; then
  for aar in "$build"/aar/test/*.aar; do
    dir=$work/test-aar/$(basename "$aar" .aar)
    extract "$aar" "$dir"
    classes_of "$dir" "$build/test-classes"
  done
fi

# 2. aapt2 -> aapt v1 rewrites, in the unpacked copies only.
#  - <id name="x"/> (lifecycle 2.3, savedstate 1.1)        -> <item type="id" name="x"/>
#  - format= on an android: attr in a declare-styleable      -> dropped (constraintlayout 2.x:
#    'Attribute "android:alpha" has already been defined')
#  - <dimen>30%</dimen> (material 1.6)                       -> fraction-typed dimen item
#  - "@id/x" before its "@+id/x" in a layout (material >=1.3) -> "@+id/x"
#  - res/*-v30 and newer (material 1.6 values-v31 points at @android:color/system_*, which
#    API 29 lacks)                                          -> dropped
find "$work/aar" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
  -e 's#<dimen name="([^"]+)">(-?[0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
  {} +
find "$work/aar" -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
find "$work/aar" -mindepth 3 -maxdepth 3 -type d -path '*/res/*' -regextype posix-extended \
  -regex '.*-v(3[0-9]|[4-9][0-9]|[1-9][0-9]{2})$' -exec rm -rf {} +

# 3. aapt v1. The app's res/ comes first and so wins over the libraries'.
args=(package -f -m --auto-add-overlay
  -M "$basedir/src/main/AndroidManifest.xml"
  -I "$framework" --custom-package "$rpkg"
  -J "$gen" -F "$work/resources.ap_" --output-text-symbols "$work")
if [ -d "$basedir/src/main/res" ]; then args+=(-S "$basedir/src/main/res"); fi
for dir in "$work"/aar/*; do
  if [ -d "$dir/res" ]; then args+=(-S "$dir/res"); fi
done
if [ -d "$basedir/src/main/assets" ]; then args+=(-A "$basedir/src/main/assets"); fi
"$aapt" "${args[@]}"

# 4. R classes for the libraries that have resources (a non-empty R.txt). AARs that share a
#    package get one R with the union of their symbols.
declare -A symbols=()
app_pkg=$rpkg
for dir in "$work"/aar/*; do
  [ -s "$dir/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ "$pkg" = "$app_pkg" ] || symbols[$pkg]+="$dir/R.txt "
done
for pkg in "${!symbols[@]}"; do
  mkdir -p "$gen/${pkg//.//}"
  # shellcheck disable=SC2086 # the list of R.txt files is meant to split
  awk -v pkg="$pkg" '
    FILENAME == ARGV[1] { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); id[$2 " " $3] = v; next }
    !seen[$2 " " $3]++ {
      # a symbol the final app lacks (a resource only in a dropped -v31 dir, or one that a
      # newer version of a dependency removed) gets id 0: no NoSuchFieldError, and a
      # Resources.NotFoundException if it is ever used
      v = ($2 " " $3) in id ? id[$2 " " $3] : ($1 == "int[]" ? "{ }" : "0")
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " v ";\n"
    }
    END {
      print "package " pkg ";\n\npublic final class R {"
      for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t]
      print "}"
    }' "$work/R.txt" ${symbols[$pkg]} > "$gen/${pkg//.//}/R.java"
done
