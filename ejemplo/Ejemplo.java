/*
 * Ejemplo de un programa que usa dvx: una ventana con los clientes del esquema
 * ejemplo/esquema.sql, para crearlos y eliminarlos. No forma parte de la
 * biblioteca ni de su jar; README.md dice cómo iniciarlo.
 */
import dvx.bd.Entidad;
import dvx.bd.Entidades;
import dvx.error.Mensajes;
import dvx.gui.JComboBoxElement;
import dvx.gui.JControles;
import dvx.gui.MiGrid;
import dvx.gui.MiGridColumna;
import dvx.gui.MiGridColumnaReferenciada;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Shows a window over the cliente table: a grid of its rows plus a text field, a country combo and
 * buttons to create or delete a client.
 */
public class Ejemplo {
    public static void main(String[] args) {
        // The window is built on the Swing event thread, where Swing components must be created
        // and changed.
        SwingUtilities.invokeLater(Ejemplo::mostrarVentana);
    }

    private static void mostrarVentana() {
        // Both buttons share this one Cliente: crear fills its values, while eliminar only sets
        // its id, so values from an earlier crear stay in it.
        Cliente cliente = new Cliente();
        Paises paises = new Paises();
        // The combo below is filled from the rows that listar loads here, so listing has to come
        // first.
        paises.listar();

        MiGrid grid = new MiGrid();
        grid.setTitulo("Clientes");
        grid.setColumnas(new MiGridColumna[]{
            new MiGridColumna("id_cliente", "ID"), new MiGridColumna("nombre", "Nombre"),
            new MiGridColumna("id_pais", "País"), new MiGridColumna("alta", "Alta")});
        grid.setOrigenDatos(new Clientes());
        // Makes the País column show the country nombre looked up by id_pais instead of the
        // number.
        grid.agregarColumnaReferenciada(new MiGridColumnaReferenciada("id_pais", "nombre", new Paises()));
        // The grid reloads when this Cliente notifies, as it does after a successful crear.
        grid.agregarObservable(cliente);

        JTextField nombre = new JTextField(20);
        JComboBox<JComboBoxElement> pais = new JComboBox<>(paises.getJComboBoxElements("id_pais", "nombre"));
        JButton crear = new JButton("Crear");
        crear.addActionListener(e -> {
            try {
                // An empty text field is stored as null rather than as an empty string.
                cliente.setValor("nombre", nombre.getText().isEmpty() ? null : nombre.getText());
                // With an empty combo, getSelectedItem is null and the resulting exception ends in
                // the catch below.
                cliente.setValor("id_pais", ((JComboBoxElement) pais.getSelectedItem()).getValor());
                cliente.setValorFecha("alta", new Date());
                // The name is cleared only when crear reports success, so after a failure the
                // typed text stays for correction.
                if (cliente.crear()) {
                    JControles.limpiarTexts(new Component[]{nombre});
                }
            } catch (Exception ex) {
                Mensajes.mostrarError(ex.getMessage(), "Crear cliente");
            }
        });
        JButton eliminar = new JButton("Eliminar");
        eliminar.addActionListener(e -> {
            try {
                // With no row selected, getSelectedRow is -1; any exception from reading the id or
                // deleting shows the same request to select a client.
                cliente.setIdValor((Integer) grid.getValueAt(grid.getSelectedRow(), "id_cliente"));
                cliente.eliminar();
            } catch (Exception ex) {
                Mensajes.mostrarError("Seleccione un cliente de la lista", "Eliminar cliente");
            }
        });

        JPanel controles = new JPanel();
        controles.add(nombre);
        controles.add(pais);
        controles.add(crear);
        controles.add(eliminar);
        JFrame ventana = new JFrame("Clientes - dvx");
        ventana.add(controles, BorderLayout.NORTH);
        ventana.add(grid, BorderLayout.CENTER);
        // Closing the window ends the whole program.
        ventana.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        ventana.pack();
        ventana.setVisible(true);
    }
}

/**
 * Maps the cliente table with id_cliente as its id; setValor accepts only the field names declared
 * here, and only nombre carries a label.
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
}

/**
 * Only names the table; listing and lookups come from Entidades.
 */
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
