#!/usr/bin/env bash
# Makes the TLS key and self-signed certificate of the stand-in content server
# (stubs/contentserver) for the host names in its hosts file, into target/content-server.p12.
# The server serves with it, and runs and tests trust it (-Djavax.net.ssl.trustStore=that file).
# Nothing secret: it is made anew in each build tree and never committed.
set -euo pipefail
cd "$(dirname "$0")/.."
ks=target/content-server.p12
[ -f "$ks" ] && exit 0
mkdir -p target
san=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' stubs/contentserver/hosts)
keytool -genkeypair -keystore "$ks" -storetype PKCS12 -storepass stand-in -alias content-server \
  -keyalg RSA -keysize 2048 -validity 3650 -dname CN=content-server -ext "SAN=$san,ip:127.0.0.1" >/dev/null
