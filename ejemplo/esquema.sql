-- Esquema del ejemplo y de las pruebas de dvx, según sus convenciones:
-- funciones fn<tabla>_crear, _modificar, _eliminar, _listar, _buscar con parámetros _<campo>.
-- Se puede cargar de nuevo sobre sí mismo.
CREATE TABLE IF NOT EXISTS pais (
    id_pais integer PRIMARY KEY,
    nombre varchar(60) NOT NULL
);
INSERT INTO pais (id_pais, nombre) VALUES (1, 'Ecuador'), (2, 'Perú'), (3, 'Colombia')
    ON CONFLICT (id_pais) DO NOTHING;

CREATE TABLE IF NOT EXISTS cliente (
    id_cliente serial PRIMARY KEY,
    nombre varchar(100) NOT NULL,
    id_pais integer REFERENCES pais,
    alta date
);

CREATE OR REPLACE FUNCTION fnpais_listar() RETURNS SETOF pais AS $$
    SELECT * FROM pais ORDER BY id_pais;
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION fncliente_crear(_nombre varchar, _id_pais integer, _alta date, OUT _id_cliente integer) AS $$
    INSERT INTO cliente (nombre, id_pais, alta) VALUES (_nombre, _id_pais, _alta) RETURNING id_cliente;
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION fncliente_modificar(_id_cliente integer, _nombre varchar, _id_pais integer, _alta date, OUT _filas integer) AS $$
    WITH m AS (UPDATE cliente SET nombre = _nombre, id_pais = _id_pais, alta = _alta WHERE id_cliente = _id_cliente RETURNING 1)
    SELECT count(*)::integer FROM m;
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION fncliente_eliminar(_id_cliente integer, OUT _filas integer) AS $$
    WITH e AS (DELETE FROM cliente WHERE id_cliente = _id_cliente RETURNING 1)
    SELECT count(*)::integer FROM e;
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION fncliente_listar() RETURNS SETOF cliente AS $$
    SELECT * FROM cliente ORDER BY id_cliente;
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION fncliente_buscar(_texto varchar) RETURNS SETOF cliente AS $$
    SELECT * FROM cliente WHERE nombre ILIKE '%' || _texto || '%' ORDER BY id_cliente;
$$ LANGUAGE sql;
