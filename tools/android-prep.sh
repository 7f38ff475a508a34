#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin has
#  - copied every AAR of the (transitive) dependency graph into target/aar (repository layout)
#  - unpacked resources.arsc + AndroidManifest.xml of the aapt platform into target/platform
# It makes
#  0) target/src-main: src/main/java less the files that left-out.txt names, plus stubs/java,
#     the one source tree that kotlinc and javac compile,
#  1) the AARs' classes (classes.jar, libs/*.jar) into target/classes, so kotlinc, javac and
#     surefire all see them without any class-path change,
#  2) R.java for the app and for every AAR package (aapt --extra-packages, same ids for all),
#  3) target/android/resources.ap_, the binary resources Robolectric loads, with the assets of
#     stubs/assets (the engine's stand-in game assets)
#     (src/test/resources/com/android/tools/test_config.properties points at it).
# Needs Debian's aapt (apt-get install aapt) and unzip (else falls back to the JDK's jar).
set -euo pipefail
base=$1; build=$2; knot=${3:-false}
classes=$build/classes; gen=$build/generated-sources/r; out=$build/android; x=$build/aar-x
rm -rf "$gen" "$out" "$x"; mkdir -p "$classes" "$gen" "$out" "$x"
src=$build/src-main; rm -rf "$src"; mkdir -p "$src"
cp -r "$base/src/main/java/." "$base/stubs/java/." "$src/"
# left-out.txt (or the file that $LEFT_OUT names): one path under src/main/java a line; '#' starts a comment. With knot=true the
# section that starts with '# The knot' (up to the next blank line) is compiled too.
awk -v knot="$knot" '/^# The knot/ { inknot = 1 } /^[[:space:]]*$/ { inknot = 0 }
  !(knot == "true" && inknot)' "${LEFT_OUT:-$base/left-out.txt}" |
sed -e 's/#.*//' -e 's/[[:space:]]*$//' | while IFS= read -r f; do
  if [ -n "$f" ]; then rm -f "$src/$f"; fi
done
# the stand-in server's key and certificate, for every host of stubs/server/hosts; the test and
# console JVMs trust it (pom.xml: javax.net.ssl.trustStore)
ks=$build/standin/standin.p12
if [ ! -s "$ks" ]; then
  mkdir -p "$build/standin"
  san=$(sed -e 's/#.*//' "$base/stubs/server/hosts" | tr -s ' \t' '\n\n' | grep -v -e '^127\.' -e '^$' | sed 's/^/dns:/' | paste -sd, -)
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
    -ext "SAN=$san" -keystore "$ks" -storetype PKCS12 -storepass standin -keypass standin >/dev/null
fi
unz() {  # unz ZIP DIR [entries...]
  if command -v unzip >/dev/null; then unzip -qo "$@" 2>/dev/null || [ $? -eq 11 ]  # 11: no such entry
  else mkdir -p "$2"; (cd "$2" && jar xf "$1"); fi
}
platform=$out/platform.apk   # aapt -I wants a plain zip holding resources.arsc
(cd "$build/platform" && jar cf0M "$platform" resources.arsc AndroidManifest.xml)
res=(); pkgs=(); n=0
while IFS= read -r aar; do
  n=$((n+1)); d=$x/$n
  unz "$aar" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt'
  if [ -f "$d/classes.jar" ]; then unz "$d/classes.jar" -d "$classes"; fi
  for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then unz "$j" -d "$classes"; fi; done
  if [ -d "$d/res" ]; then
    # Shims for resources written for aapt2, which Debian's aapt (v1) rejects:
    # <id name="x"/> shorthand
    grep -rlE '<id name=' "$d/res" | xargs -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' || true
    # a format on a framework attr inside <declare-styleable> (constraintlayout)
    grep -rlE '<attr format="[^"]*" name="android:' "$d/res" | xargs -r sed -i -E 's#<attr format="[^"]*" name="android:#<attr name="android:#g' || true
    # @id/x used before the @+id/x that declares it (material)
    grep -rl '"@id/' "$d/res" | xargs -r sed -i 's#"@id/#"@+id/#g' || true
    # a percentage in <dimen> (material)
    grep -rlE '<dimen name="[^"]+">[0-9.]+%p?</dimen>' "$d/res" | xargs -r sed -i -E 's#<dimen name="([^"]+)">([0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' || true
    # <macro> (material): expand @macro/NAME references, drop the definitions
    if grep -rqs '<macro ' "$d/res"; then
      grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$d/res" \
        | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#s~@macro/\1([^A-Za-z0-9_.])~\2\\1~g#' > "$d/macros.sed"
      grep -rl '@macro/' "$d/res" | xargs -r sed -i -E -f "$d/macros.sed" -f "$d/macros.sed" || true
      grep -rl '<macro ' "$d/res" | xargs -r sed -i -E '/<macro name=/d' || true
    fi
    res+=(-S "$d/res")
  fi
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  if [ -n "$p" ]; then pkgs+=("$p"); fi
  echo "$n ${aar#$build/aar/} $p" >> "$out/aars.txt"
done < <(find "$build/aar" -name '*.aar' | sort)
# first -S wins: the app's res, then the AARs'
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" -A "$base/stubs/assets" \
  -I "$platform" -J "$gen" -F "$out/resources.ap_" --output-text-symbols "$out"
# R classes for the AAR packages, as the Android Gradle plugin makes them: only the symbols in
# each AAR's R.txt, with the final ids from the app's R.txt (aapt --extra-packages would write
# every symbol into every package, hundreds of MB of Java for a large app)
while read -r n rel p; do
  r=$x/$n/R.txt; dir=$gen/${p//.//}
  if [ -z "$p" ] || [ ! -s "$r" ] || [ -e "$dir/R.java" ]; then continue; fi
  mkdir -p "$dir"
  awk -v pkg="$p" '
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
    ($2 " " $3) in val {
      if (!($2 in body)) order[++nc] = $2
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " val[$2 " " $3] ";\n" }
    END { print "package " pkg ";\n\npublic final class R {"
          for (i = 1; i <= nc; i++) print "  public static final class " order[i] " {\n" body[order[i]] "  }"
          print "}" }' "$out/R.txt" "$r" > "$dir/R.java"
done < "$out/aars.txt"
