#!/usr/bin/env bash
# Prepara el PostgreSQL local de dvx: lo instala de los paquetes de Debian si falta, lo arranca,
# crea el rol y la base de src/main/resources/dvx.properties si faltan y carga ejemplo/esquema.sql.
set -euo pipefail
cd "$(dirname "$0")/.."
config=src/main/resources/dvx.properties
url=$(sed -n 's/^url=//p' $config)
usuario=$(sed -n 's/^user=//p' $config)
clave=$(sed -n 's/^password=//p' $config)
base=${url##*/}
if ! ls /usr/lib/postgresql/*/bin/postgres >/dev/null 2>&1; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql
fi
version=$(ls /usr/lib/postgresql | sort -n | tail -1)
pg_lsclusters -h | grep -q "^$version main" || pg_createcluster "$version" main
pg_ctlcluster "$version" main status >/dev/null || pg_ctlcluster "$version" main start
como_postgres() { runuser -u postgres -- psql -v ON_ERROR_STOP=1 -qAt "$@"; }
[ "$(como_postgres -c "SELECT 1 FROM pg_roles WHERE rolname = '$usuario'")" = 1 ] ||
    como_postgres -c "CREATE ROLE $usuario LOGIN PASSWORD '$clave'"
[ "$(como_postgres -c "SELECT 1 FROM pg_database WHERE datname = '$base'")" = 1 ] ||
    como_postgres -c "CREATE DATABASE $base OWNER $usuario"
PGPASSWORD=$clave psql -v ON_ERROR_STOP=1 -q -h localhost -U "$usuario" -d "$base" -f ejemplo/esquema.sql
