package dvx.error;

import javax.swing.JOptionPane;

public class Mensajes{
    
    /**
     * Muestra un mensaje en un cuadro de diálogo con el título y mensaje indicados
     * y muestra imagen de error
     */
    public static void mostrarError(String _mensaje, String _titulo){
        // Passing null as parent centres the modal dialog on the screen, and the call blocks until
        // the user closes it; the other methods here behave the same way.
        JOptionPane.showMessageDialog(null, _mensaje, _titulo, JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Muestra un mensaje en un cuadro de diálogo con encabezado 'DEBUG'
     * y muestra imagen de advertencia
     */
    public static void mostrarDebug(String _mensaje){
        JOptionPane.showMessageDialog(null, _mensaje, "DEBUG", JOptionPane.WARNING_MESSAGE);
    }
    
    /**
     * Muestra un mensaje en un cuadro de diálogo con el título indicado
     * y muestra imagen de advertencia
     */
    public static void mostrarDebug(String _mensaje, String _titulo){
        JOptionPane.showMessageDialog(null, _mensaje, _titulo, JOptionPane.WARNING_MESSAGE);
    }
    
    /**
     * Muestra un mensaje en un cuadro de diálogo con encabezado 'DEBUG'
     * y muestra imagen de información
     */
    public static void mostrarInformacion(String _mensaje){
        // This one-argument variant also uses the "DEBUG" title; only the icon differs from
        // mostrarDebug.
        JOptionPane.showMessageDialog(null, _mensaje, "DEBUG", JOptionPane.INFORMATION_MESSAGE);
    }
    
    /**
     * Muestra un mensaje en un cuadro de diálogo con el título indicado
     * y muestra imagen de información
     */
    public static void mostrarInformacion(String _mensaje, String _titulo){
        JOptionPane.showMessageDialog(null, _mensaje, _titulo, JOptionPane.INFORMATION_MESSAGE);
    }
}
