/*
 * Checks the dvx.gui grid, formatters and control helpers and the Mensajes dialogs without a
 * screen, where any dialog throws HeadlessException. Grid tests build a MiGrid over Clientes with
 * a referenced País column, insert "Prueba" clients through Cliente and find them by id with
 * filaDe, since other rows may already exist; limpiar deletes those clients after each test.
 * Formatter tests set a value, compare the shown text, then type new text and commit it to read
 * the parsed value back.
 */
package dvx;

import static org.junit.jupiter.api.Assertions.*;

import dvx.error.Mensajes;
import dvx.gui.FormatosNumero;
import dvx.gui.FormatosTexto;
import dvx.gui.JControles;
import dvx.gui.MiGrid;
import dvx.gui.MiGridColumna;
import dvx.gui.MiGridColumnaReferenciada;

import java.awt.Color;
import java.awt.Component;
import java.awt.HeadlessException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Trabajos de dvx.gui y dvx.error, sin pantalla (java.awt.headless=true): un diálogo lanza HeadlessException. */
class GuiTest {
    @AfterEach
    void limpiar() throws Exception {
        Tablas.borrarClientesDePrueba();
    }

    @Test
    void mensajesMuestranDialogos() {
        // Each Mensajes method is expected to open a dialog, which the headless run turns into
        // HeadlessException.
        assertThrows(HeadlessException.class, () -> Mensajes.mostrarError("mensaje", "título"));
        assertThrows(HeadlessException.class, () -> Mensajes.mostrarDebug("mensaje"));
        assertThrows(HeadlessException.class, () -> Mensajes.mostrarInformacion("mensaje"));
    }

    /**
     * The three columns take model indexes 0 to 2; _pais supplies the lookup that replaces id_pais
     * with a country name.
     */
    private static MiGrid gridDeClientes(MiGridColumnaReferenciada _pais) {
        MiGrid grid = new MiGrid();
        grid.setColumnas(new MiGridColumna[]{
            new MiGridColumna("id_cliente", "ID"), new MiGridColumna("nombre", "Nombre"), new MiGridColumna("id_pais", "País")});
        grid.setOrigenDatos(new Clientes());
        grid.agregarColumnaReferenciada(_pais);
        return grid;
    }

    /**
     * Scans the model rows for the id, returning -1 when the client is not in the grid.
     */
    private static int filaDe(MiGrid _grid, Integer _id) throws Exception {
        for (int fila = 0; fila < _grid.getModelo().getRowCount(); fila++) {
            if (_id.equals(_grid.getValueAt(fila, "id_cliente"))) {
                return fila;
            }
        }
        return -1;
    }

    @Test
    void gridSeRecargaAlCrearYMuestraElPais() throws Exception {
        // Built with setters; gridReferenciaPorFuncion builds the same kind of column through the
        // constructor.
        MiGridColumnaReferenciada pais = new MiGridColumnaReferenciada();
        pais.setCampo("id_pais");
        pais.setCampoValor("nombre");
        pais.setClase_modelo(new Paises());
        MiGrid grid = gridDeClientes(pais);
        Cliente cliente = new Cliente();
        // The notification from crear makes the grid reload, so the new row is found without
        // listing again.
        grid.agregarObservable(cliente);
        cliente.setValor("nombre", "Prueba Grid");
        cliente.setValor("id_pais", 3);
        cliente.setValorFecha("alta", new java.util.Date());
        cliente.crear();
        int fila = filaDe(grid, cliente.getIdValor());
        DefaultTableModel modelo = grid.getModelo();
        assertEquals("Prueba Grid", modelo.getValueAt(fila, 1));
        // Column 2 shows the name looked up for id_pais 3, not the id.
        assertEquals("Colombia", modelo.getValueAt(fila, 2));
        assertEquals(Integer.class, modelo.getColumnClass(0));
        assertFalse(modelo.isCellEditable(fila, 1));
        assertEquals("País", modelo.getColumnName(2));
        // Lookup by field name knows only the configured columns, and alta is not one of them.
        Exception error = assertThrows(Exception.class, () -> grid.getValueAt(0, "alta"));
        assertEquals("La columna \"alta\" no fue encontrada", error.getMessage());
        // Moving a view column must not change lookup by field name.
        grid.getTable().moveColumn(0, 2);
        assertEquals("Prueba Grid", grid.getValueAt(fila, "nombre"));

        grid.setTitulo("Clientes");
        assertEquals("Clientes", ((TitledBorder) grid.getBorder()).getTitle());
        grid.setColorFondo(Color.YELLOW);
        assertEquals(Color.YELLOW, grid.getBackground());
        // setContenido replaces the rows with the given maps without querying the database.
        grid.setContenido(List.of(Map.of("id_cliente", 9, "nombre", "Otro", "id_pais", 1)));
        assertEquals(1, modelo.getRowCount());
        assertEquals("Otro", grid.getValueAt(0, "nombre"));
    }

    @Test
    void gridReferenciaPorFuncion() throws Exception {
        Integer id = Cliente.crear("Prueba Grid Funcion", 2);
        // A client with a null id_pais is expected to show a null País cell; the fourth argument
        // names the function that loads the countries.
        Integer sin_pais = Cliente.crear("Prueba Grid Sin Pais", null);
        MiGrid grid = gridDeClientes(new MiGridColumnaReferenciada("id_pais", "nombre", new Paises(), "fnpais_listar"));
        // Both clients were created before this point and are expected in the grid once it
        // observes a Cliente.
        grid.agregarObservable(new Cliente());
        assertEquals("Perú", grid.getModelo().getValueAt(filaDe(grid, id), 2));
        assertNull(grid.getModelo().getValueAt(filaDe(grid, sin_pais), 2));
    }

    /**
     * setValue formats the value into text; setText and commitEdit parse the typed text back, and
     * commitEdit throws if the formatter rejects it.
     */
    private static Object mostrarYLeer(DefaultFormatterFactory _formato, Object _valor, String _mostrado, String _escrito) throws Exception {
        JFormattedTextField campo = new JFormattedTextField(_formato);
        campo.setValue(_valor);
        assertEquals(_mostrado, campo.getText());
        campo.setText(_escrito);
        campo.commitEdit();
        return campo.getValue();
    }

    @Test
    void formatosMuestranYLeenValores() throws Exception {
        // Sets the default locale for the whole JVM, so the currency shows as "$1,234.50"; this
        // also affects later tests in the same run.
        Locale.setDefault(Locale.US);
        assertEquals(1234.5, mostrarYLeer(FormatosNumero.getMoneda(Double.class), 1234.5, "$1,234.50", "$1,234.50"));
        assertEquals(7.25, mostrarYLeer(FormatosNumero.getMoneda(Locale.US, 2, Double.class), 1234.5, "$1,234.50", "$7.25"));
        assertEquals(123, mostrarYLeer(FormatosNumero.getEntero(4, Integer.class), 42, "42", "123"));
        // Expected to show 3.5 with two decimals as "3.50".
        assertEquals(12.75, mostrarYLeer(FormatosNumero.getSoloNumeros(3, 1, 2, 2, Double.class), 3.5, "3.50", "12.75"));
        // Expected to show the fraction 0.25 as "25%" and to parse "50%" back to 0.5.
        assertEquals(0.5, mostrarYLeer(FormatosNumero.getProcentaje(3, 1, 2, 0, Double.class), 0.25, "25%", "50%"));
        assertEquals("765-4321", mostrarYLeer(FormatosTexto.getMascara("###-####"), "123-4567", "123-4567", "765-4321"));
        // Typed lowercase text is expected to be stored in uppercase; the next formatter does the
        // reverse.
        assertEquals("XYZ", mostrarYLeer(FormatosTexto.getSoloMayusculas(3), "ABC", "ABC", "xyz"));
        assertEquals("xyz", mostrarYLeer(FormatosTexto.getSoloMinusculas(3), "abc", "abc", "XYZ"));
    }

    @Test
    void controles() {
        JButton[] botones = {new JButton("a"), new JButton("b")};
        JControles.setVisibilidad(botones, false);
        assertFalse(botones[0].isVisible() || botones[1].isVisible());
        Component[] textos = {new JTextField("a"), new JTextArea("b"), new JLabel("c"), new JFormattedTextField("d")};
        // Text fields, text areas, labels and formatted fields are all expected to end up empty.
        JControles.limpiarTexts(textos);
        assertEquals("", ((JTextField) textos[0]).getText() + ((JTextArea) textos[1]).getText()
            + ((JLabel) textos[2]).getText() + ((JFormattedTextField) textos[3]).getText());
        // Any other component, such as a button, is reported through an error dialog.
        assertThrows(HeadlessException.class, () -> JControles.limpiarTexts(new Component[]{botones[0]}));
    }
}
