#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar, puts their classes on the class paths, links the
# app's resources with theirs through Debian's aapt into target/resources.ap_ and writes every R class
# into target/generated-sources/r. Also makes the stub server's self-signed certificate for the tests.
set -euo pipefail
framework="$1"
t=target
gen=$t/generated-sources/r
mkdir -p $t/classes $t/test-classes $gen $t/aars-res

res_args=()
packages=()
for aar in $t/aar/main/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aars/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        # aapt 1 reads neither <id name=..> nor formats on android: attributes nor @id references.
        if [ -d "$dir/res" ]; then
            find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
            find "$dir/res" -name '*.xml' ! -path '*values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
        fi
        (cd $t/classes && unzip -q -o "../aars/$name/classes.jar")
        for jar in "$dir"/libs/*.jar; do
            [ -f "$jar" ] && (cd $t/classes && unzip -q -o "../../$jar")
        done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in $t/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    [ -f "$t/aar/main/$name.aar" ] && continue
    unzip -q -o -p "$aar" classes.jar > $t/aars/$name.jar
    (cd $t/test-classes && unzip -q -o "../aars/$name.jar")
done

aapt package -f -m --no-crunch --auto-add-overlay -J $gen -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -I "$framework" -F $t/resources.ap_

if [ ! -f $t/stub-keystore.jks ]; then
    keytool -genkeypair -keystore $t/stub-keystore.jks -storepass stubpass -keypass stubpass -alias stub \
        -keyalg RSA -keysize 2048 -validity 3650 -dname CN=soap.example \
        -ext SAN=dns:soap.example,dns:service.example,dns:soap-api.example,dns:soap-service.example,dns:shop-api.example >/dev/null 2>&1
fi
