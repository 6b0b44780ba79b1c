package dvx.gui;

import dvx.error.Mensajes;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class JControles {
    /**
 * Asigna la visibilidad indicada a los botones pasados como parámetros
 * @param p_controles botones a modificar
 * @param p_visibles si los controles pasados serán visibles o no 
 */
public static void setVisibilidad(JButton[] p_controles, boolean p_visibles){
        // Every element must be non-null; all buttons get the same visibility.
        for(JButton boton:p_controles){
            boton.setVisible(p_visibles);
        }
    }
    
    
    /**
     * Asigna cadena vacía a las cajas de texto (JTextField), etiquetas (JLabel),
     * áreas de texto (JTextArea) y cajas de texto formateadas (JFormattedTextField)
     * pasadas como parámetros
     * @param p_controles controles o componentes JComponent
     */
    public static void limpiarTexts(Component[] p_controles){
        for(Component control:p_controles){
            // The match is on the exact class name, so subclasses of these controls, including
            // anonymous ones, are not cleared and fall through to the debug message.
            String clase_control = control.getClass().getName(); 
            if(clase_control.equals(JTextField.class.getName())){
                ((JTextField)control).setText("");
            }else{
                if(clase_control.equals(JTextArea.class.getName())){
                    ((JTextArea)control).setText("");
                }else{
                    if(clase_control.equals(JLabel.class.getName())){
                        ((JLabel)control).setText("");
                    }else{
                        if(clase_control.equals(JFormattedTextField.class.getName())){
                            ((JFormattedTextField)control).setText("");
                        }else{
                            // Each unsupported control gets its own dialog and is skipped; the
                            // loop continues with the rest.
                            Mensajes.mostrarDebug(control.getName() +
                                          "incompatible con este método, pase como parámetros " +
                                          "JTextField o JTextArea", "Limpiar cajas de texto");
                        }
                    }                  
                }
            }
        }
    }
}
