#!/usr/bin/env bash
# Starts the service with its stand-ins: prepares PostgreSQL and the key file (stubs/setup.sh), loads the
# seed (stubs/db/seed.sql) into the database eldeno, starts the ckassa stand-in on 127.0.0.1:8091 and then
# the service on 127.0.0.1:8080; Ctrl-C stops both.
set -euo pipefail
cd "$(dirname "$0")/.."
bash stubs/setup.sh
PGPASSWORD=eldeno psql -h 127.0.0.1 -U eldeno -d eldeno -v ON_ERROR_STOP=1 -q -f stubs/db/seed.sql >/dev/null
python3 stubs/ckassa/ckassa_stub.py --port 8091 --service-url http://127.0.0.1:8080 \
    --security-key shop-security-key &
stub=$!
trap 'kill $stub' EXIT
mvn -B -q spring-boot:run
