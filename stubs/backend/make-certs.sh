#!/bin/sh
# Regenerates the self-signed certificate of the backend stand-in (server.p12) and the trust store
# holding it (truststore.p12); password changeit. Run from stubs/backend.
set -e
rm -f server.p12 truststore.p12 server.cer
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.payservice.example \
  -ext "SAN=dns:api.billing.example,dns:api.cashier.example,dns:api.pay.example,dns:api.pay-service.example,dns:api.paygate.example,dns:api.payment.example,dns:api.payment-service.example,dns:api.payservice.example,dns:admin.payservice.example,dns:api.shop-backend.example,dns:api.shop-relief.example,dns:api.shoppay.example,dns:api.shopserver.example,dns:shop-service.example,dns:localhost,ip:127.0.0.1" \
  -keystore server.p12 -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias stub -keystore server.p12 -storetype PKCS12 -storepass changeit -file server.cer
keytool -importcert -noprompt -alias stub -file server.cer -keystore truststore.p12 -storetype PKCS12 -storepass changeit
rm -f server.cer
