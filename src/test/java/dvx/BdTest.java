/*
 * Exercises dvx.bd through the Cliente, Clientes and Paises entities of Tablas, checking both
 * in-memory values and rows read back with Tablas.consultar. Every client a test inserts has a
 * name starting with "Prueba", so limpiar deletes them after each test. Database errors are
 * reported through Mensajes dialogs, which throw HeadlessException when run without a screen, so
 * tests assert that exception to detect an error path. Expected country names depend on the ids of
 * the pais rows in the schema: 1 Ecuador, 2 Perú, 3 Colombia.
 */
package dvx;

import static org.junit.jupiter.api.Assertions.*;

import dvx.bd.Parametro;
import dvx.bd.SesionPostgresql;
import dvx.gui.JComboBoxElement;

import java.awt.HeadlessException;
import java.sql.Connection;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JComboBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Trabajos de dvx.bd contra el PostgreSQL local con ejemplo/esquema.sql cargado. */
class BdTest {
    /**
     * Runs after every test, even a failed one, so leftover rows cannot change the row count
     * compared in crearConErrorDeBdMuestraElError.
     */
    @AfterEach
    void limpiar() throws Exception {
        Tablas.borrarClientesDePrueba();
    }

    @Test
    void valoresEnMemoria() throws Exception {
        // Touches no database: values are only set and read on the entity.
        Cliente cliente = new Cliente();
        assertEquals("Nombre", cliente.getEtiqueta("nombre"));
        assertNull(cliente.getEtiqueta("alta"));
        cliente.setValor("nombre", "Ana");
        // setValorFecha turns the java.util.Date into a java.sql.Date, as the assertion on alta
        // expects.
        cliente.setValorFecha("alta", new java.util.Date(0));
        cliente.setIdValor(7);
        assertEquals("Ana", cliente.getValor("nombre"));
        assertEquals(new java.sql.Date(0), cliente.getValor("alta"));
        assertEquals(7, cliente.getIdValor());
    }

    @Test
    void erroresDeCampos() {
        Cliente cliente = new Cliente();
        // Unknown field names make both setters throw, with a message naming the field, while
        // getValor just returns null.
        Exception error = assertThrows(Exception.class, () -> cliente.setValor("x", 1));
        assertEquals("El nombre de campo [ x ] no está definido para esta entidad", error.getMessage());
        assertThrows(Exception.class, () -> cliente.setValorFecha("x", new java.util.Date()));
        assertNull(cliente.getValor("x"));
        // An id of 0 is rejected with the same message as an entity that never had an id name set;
        // such an entity reports -1 as its id.
        assertEquals("ID no definido", assertThrows(Exception.class, () -> cliente.setIdValor(0)).getMessage());
        dvx.bd.Entidad sin_id = new dvx.bd.Entidad();
        sin_id.agregarCampo("codigo");
        assertEquals("ID no definido", assertThrows(Exception.class, () -> sin_id.setIdValor(5)).getMessage());
        assertEquals(-1, sin_id.getIdValor());
    }

    @Test
    void crearGuardaLosCamposConGuionBajoYAvisa() throws Exception {
        Cliente cliente = new Cliente();
        AtomicInteger avisos = new AtomicInteger();
        // The observer counts notifications; one successful crear is expected to notify exactly
        // once and to fill the generated id.
        cliente.addObserver((o, arg) -> avisos.incrementAndGet());
        cliente.setValor("nombre", "Prueba Crear");
        cliente.setValor("id_pais", 3);
        cliente.setValorFecha("alta", new java.util.Date());
        assertTrue(cliente.crear());
        Integer id = cliente.getIdValor();
        assertTrue(id > 0);
        assertEquals(1, avisos.get());
        // The concatenation compares the three stored columns at once; alta is expected to be
        // stored as a date only, matching today's LocalDate text.
        assertEquals("Prueba Crear|3|" + LocalDate.now(),
            Tablas.consultar("SELECT nombre || '|' || id_pais || '|' || alta FROM cliente WHERE id_cliente = " + id));
    }

    @Test
    void crearConErrorDeBdMuestraElError() throws Exception {
        // The count taken before is compared after the failed crear to prove no row was written.
        Object antes = Tablas.consultar("SELECT count(*) FROM cliente");
        Cliente cliente = new Cliente();
        cliente.setValor("id_pais", 1);
        // A client without nombre is expected to be rejected by the database, and crear reports
        // that through an error dialog.
        assertThrows(HeadlessException.class, cliente::crear);
        assertEquals(antes, Tablas.consultar("SELECT count(*) FROM cliente"));
    }

    @Test
    void prepararYModificar() throws Exception {
        Integer id = Cliente.crear("Prueba Modificar", 1);
        Cliente cliente = new Cliente();
        // prepararModificacion loads the stored row into the entity by id; modificar then writes
        // the changed values back to that row.
        cliente.prepararModificacion(id);
        assertEquals("Prueba Modificar", cliente.getValor("nombre"));
        assertEquals(1, cliente.getValor("id_pais"));
        cliente.setValor("nombre", "Prueba Modificada");
        cliente.setValor("id_pais", 2);
        assertTrue(cliente.modificar());
        assertEquals("Prueba Modificada|2",
            Tablas.consultar("SELECT nombre || '|' || id_pais FROM cliente WHERE id_cliente = " + id));
    }

    @Test
    void modificarSinPreparacion() throws Exception {
        Cliente cliente = new Cliente();
        // Both 0 and null are rejected as ids, and modificar without a prepared row fails through
        // the error dialog.
        assertThrows(Exception.class, () -> cliente.prepararModificacion(0));
        assertThrows(Exception.class, () -> cliente.prepararModificacion(null));
        assertThrows(HeadlessException.class, cliente::modificar);
    }

    @Test
    void eliminar() throws Exception {
        Integer id = Cliente.crear("Prueba Eliminar", 1);
        Cliente cliente = new Cliente();
        // Deleting needs only the id; no other field is set.
        cliente.setIdValor(id);
        assertTrue(cliente.eliminar());
        assertNull(Tablas.consultar("SELECT 1 FROM cliente WHERE id_cliente = " + id));
    }

    @Test
    void ejecutarFuncionDeEntidad() throws Exception {
        Integer id = Cliente.crear("Prueba Ejecutar", 1);
        Cliente cliente = new Cliente();
        AtomicInteger avisos = new AtomicInteger();
        cliente.addObserver((o, arg) -> avisos.incrementAndGet());
        // Calls the stored function with one input id and one integer output; observers are
        // expected to be notified once, as with crear.
        assertTrue(cliente.eliminarConFuncion(id));
        assertEquals(1, avisos.get());
        assertNull(Tablas.consultar("SELECT 1 FROM cliente WHERE id_cliente = " + id));
    }

    @Test
    void listar() throws Exception {
        Integer id = Cliente.crear("Prueba Listar", 2);
        Clientes clientes = new Clientes();
        assertTrue(clientes.listar());
        // Rows come back as maps keyed by column name, with integer columns as Integer, hence the
        // comparison with Integer.valueOf(2).
        assertTrue(clientes.getData().stream().anyMatch(fila ->
            id.equals(fila.get("id_cliente")) && Integer.valueOf(2).equals(fila.get("id_pais"))));
    }

    @Test
    void buscar() throws Exception {
        Integer id = Cliente.crear("Prueba Buscar Zq", 3);
        Clientes clientes = new Clientes();
        // The parameters of the search function are obtained from the entity and only their values
        // are filled in; the lowercase "buscar zq" is expected to match "Prueba Buscar Zq", and
        // the unusual "Zq" keeps the match to this single row.
        Parametro[] params = clientes.getFuncionParams("buscar");
        params[0].setValor("buscar zq");
        assertTrue(clientes.buscar(params));
        List<Map<String, Object>> filas = clientes.getData();
        assertEquals(1, filas.size());
        assertEquals(id, filas.get(0).get("id_cliente"));
        assertEquals(3, filas.get(0).get("id_pais"));
    }

    @Test
    void ejecutarFuncionYConsulta() {
        Paises paises = new Paises();
        // fnpais_listar takes no parameters; its second row is expected to be Perú.
        assertTrue(paises.ejecutar("fnpais_listar", new Parametro[0]));
        assertEquals("Perú", paises.getData().get(1).get("nombre"));
        // Arbitrary SQL replaces getData with its own rows, here a single map.
        assertTrue(paises.ejecutarSQLBatch("SELECT nombre FROM pais WHERE id_pais = 3"));
        assertEquals(List.of(Map.of("nombre", "Colombia")), paises.getData());
    }

    @Test
    void elementosDeComboBox() {
        Paises paises = new Paises();
        paises.listar();
        // Each element pairs the id_pais value with the shown nombre, and toString gives the shown
        // text.
        JComboBoxElement[] elementos = paises.getJComboBoxElements("id_pais", "nombre");
        assertEquals("Ecuador", elementos[0].toString());
        assertEquals(1, elementos[0].getValor());
        JComboBox<JComboBoxElement> combo = new JComboBox<>(elementos);
        JComboBoxElement peru = new JComboBoxElement();
        peru.setValorMostrado("Perú");
        // JComboBox selects the model element equal to the given object, so this expects elements
        // to compare equal by their shown text alone.
        combo.setSelectedItem(peru);
        assertEquals(2, ((JComboBoxElement) combo.getSelectedItem()).getValor());
        // A column that the listed rows lack is reported through the error dialog.
        assertThrows(HeadlessException.class, () -> paises.getJComboBoxElements("codigo", "nombre"));
    }

    @Test
    void sesionAbreUnaConexionYLaCierra() throws Exception {
        SesionPostgresql sesion = new SesionPostgresql();
        assertTrue(sesion.conectar());
        Connection conexion = sesion.getConexion();
        assertTrue(conexion.isValid(2));
        // A second conectar keeps the open connection instead of opening another one.
        assertTrue(sesion.conectar());
        assertSame(conexion, sesion.getConexion());
        sesion.desconectar();
        assertTrue(conexion.isClosed());
    }
}
