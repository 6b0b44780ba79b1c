/*
 * Builds DefaultFormatterFactory objects around a Swing MaskFormatter, either from a caller's mask
 * string or from a fixed-length mask that repeats one mask character. A mask that MaskFormatter
 * rejects is reported in a debug dialog from Mensajes instead of propagating, and the factory is
 * then built around a null formatter.
 */
package dvx.gui;

import dvx.error.Mensajes;

import java.text.ParseException;

import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

public class FormatosTexto {
    
    public static DefaultFormatterFactory getMascara(String mascara){
        MaskFormatter mask = null;
            try{
                mask = new MaskFormatter(mascara);
            }catch(ParseException ex){
                Mensajes.mostrarDebug(ex.getMessage(), "Origen: " + FormatosTexto.class.getName());
            }
            return (new DefaultFormatterFactory(mask));
    }
    
    /**
     * Appends 'U' once per position, so a length of 3 gives "UUU". MaskFormatter accepts a letter
     * in each 'U' slot and turns lowercase into uppercase.
     */
    public static DefaultFormatterFactory getSoloMayusculas(int longitud_campo){
        MaskFormatter mask = null;
        try{
            StringBuilder mascara = new StringBuilder();
            for(int i=0;i<longitud_campo;i++){
                mascara.append('U');
            }
            mask = new MaskFormatter(mascara.toString());
        }catch(ParseException ex){
            Mensajes.mostrarDebug(ex.getMessage(), "Origen: " + FormatosTexto.class.getName());
        }
        return (new DefaultFormatterFactory(mask));
    }
    
    /**
     * Works like the uppercase variant but uses 'L', which accepts letters and turns uppercase
     * into lowercase.
     */
    public static DefaultFormatterFactory getSoloMinusculas(int longitud_campo){
        MaskFormatter mask = null;
        try{
            StringBuilder mascara = new StringBuilder();
            for(int i=0;i<longitud_campo;i++){
                mascara.append('L');
            }
            mask = new MaskFormatter(mascara.toString());
        }catch(ParseException ex){
            Mensajes.mostrarDebug(ex.getMessage(), "Origen: " + FormatosTexto.class.getName());
        }
        return (new DefaultFormatterFactory(mask));
    }


}
