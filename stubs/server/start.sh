#!/usr/bin/env bash
# Starts the stand-in for the SDK's servers (Server.java) on 127.0.0.1:443 (binding 443 needs
# root). First it makes, with keytool, the server's key store, the trust store and the hosts file
# that the start command's JVM is given (mvn -Pstart), all in target/server.
set -e
here=$(cd "$(dirname "$0")" && pwd)
out="$here/../../target/server"
pass=standin
mkdir -p "$out"
if [ ! -f "$out/truststore.p12" ]; then
    rm -f "$out/server.p12"
    keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=log.studio-alpha.example" \
        -ext "SAN=dns:log.studio-alpha.example,dns:oss.studio-alpha.example" \
        -keystore "$out/server.p12" -storetype PKCS12 -storepass $pass -keypass $pass
    keytool -exportcert -rfc -alias server -keystore "$out/server.p12" -storepass $pass -file "$out/server.pem"
    keytool -importcert -noprompt -alias server -file "$out/server.pem" \
        -keystore "$out/truststore.p12" -storetype PKCS12 -storepass $pass
fi
printf '127.0.0.1 log.studio-alpha.example\n127.0.0.1 oss.studio-alpha.example\n127.0.0.1 localhost\n' > "$out/hosts"
exec java "$here/Server.java" "$out/server.p12" $pass "$here/protocol_config.json"
