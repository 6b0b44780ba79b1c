package dvx;

import dvx.bd.Entidad;
import dvx.bd.Entidades;
import dvx.bd.Parametro;
import dvx.bd.SesionPostgresql;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

/**
 * Entidades de las pruebas sobre las tablas de ejemplo/esquema.sql, como las
 * define un programa que usa dvx. Los clientes de las pruebas se llaman "Prueba ...".
 */
class Cliente extends Entidad {
    Cliente() {
        setTablaNombre("cliente");
        setIdNombre("id_cliente");
        agregarCampo("id_cliente");
        agregarCampoEtiquetado("nombre", "Nombre");
        agregarCampo("id_pais");
        agregarCampo("alta");
    }

    /** Crea un cliente con la fecha de hoy y devuelve su id. */
    static Integer crear(String _nombre, Integer _id_pais) throws Exception {
        Cliente cliente = new Cliente();
        cliente.setValor("nombre", _nombre);
        cliente.setValor("id_pais", _id_pais);
        cliente.setValorFecha("alta", new Date());
        cliente.crear();
        return cliente.getIdValor();
    }

    /**
     * 'i' passes the client id in, and 'o' declares _filas as an INTEGER output, null until the
     * function runs.
     */
    boolean eliminarConFuncion(Integer _id_cliente) {
        return ejecutar("fncliente_eliminar", new Parametro[]{
            new Parametro('i', "_id_cliente", _id_cliente),
            new Parametro('o', "_filas", null, Types.INTEGER)});
    }
}

class Clientes extends Entidades {
    Clientes() {
        setTablaNombre("cliente");
    }
}

class Paises extends Entidades {
    Paises() {
        setTablaNombre("pais");
    }
}

class Tablas {
    /** Primer valor de la primera fila de una consulta, o null si no hay filas. */
    static Object consultar(String _sql) throws SQLException {
        SesionPostgresql sesion = new SesionPostgresql();
        sesion.conectar();
        try (ResultSet fila = sesion.getConexion().createStatement().executeQuery(_sql)) {
            return fila.next() ? fila.getObject(1) : null;
        } finally {
            sesion.desconectar();
        }
    }

    static void borrarClientesDePrueba() throws SQLException {
        // RETURNING makes the DELETE return a result set, which executeQuery needs. Otherwise the
        // driver throws because no rows come back. LIKE 'Prueba%' is case-sensitive.
        consultar("DELETE FROM cliente WHERE nombre LIKE 'Prueba%' RETURNING id_cliente");
    }
}
