#!/usr/bin/env bash
# Prepares what the service runs against on this machine: starts PostgreSQL 15 where it isn't running,
# creates the role eldeno and the databases eldeno (the service's) and eldeno_test (the tests'), loads the
# schema and the stand-in stored procedures (stubs/db/procedures.sql) into both, and makes the shop's
# PKCS12 key file stubs/ckassa/shop.p12 with the JDK's keytool.
set -euo pipefail
cd "$(dirname "$0")/.."

pg_lsclusters -h | grep -Eq '^15 +main .* online' || pg_ctlcluster --skip-systemctl-redirect 15 main start
export PGOPTIONS="-c client_min_messages=warning"
as_postgres() { runuser -u postgres -- psql -v ON_ERROR_STOP=1 -qAt "$@"; }
[ -n "$(as_postgres -c "SELECT 1 FROM pg_roles WHERE rolname = 'eldeno'")" ] ||
    as_postgres -c "CREATE ROLE eldeno LOGIN PASSWORD 'eldeno'"
for db in eldeno eldeno_test; do
    [ -n "$(as_postgres -c "SELECT 1 FROM pg_database WHERE datname = '$db'")" ] ||
        as_postgres -c "CREATE DATABASE $db OWNER eldeno"
    PGPASSWORD=eldeno psql -h 127.0.0.1 -U eldeno -d "$db" -v ON_ERROR_STOP=1 -q \
        -f src/main/resources/schema.sql -f stubs/db/procedures.sql
done

[ -f stubs/ckassa/shop.p12 ] ||
    keytool -genkeypair -alias shop -keyalg RSA -keysize 2048 -validity 3650 -dname CN=ckassa-shop \
        -storetype PKCS12 -keystore stubs/ckassa/shop.p12 -storepass changeit -keypass changeit
