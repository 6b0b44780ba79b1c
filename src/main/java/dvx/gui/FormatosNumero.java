package dvx.gui;

import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class FormatosNumero {
    
    /**
     * Definición de formato numérico en moneda para asignar a cajas de texto formateadas
     * @param clase_valor clase a la cual se le asignará el valor numérico
     * (Double, Integer, Float, etc.)
     * @return formato numérico para cuadros de texto en forma de moneda
     */
    public static DefaultFormatterFactory getMoneda(Class<?> clase_valor){
        //Se define formatos de moneda para mostrar y editar
        NumberFormat formato_moneda_mostrar = NumberFormat.getCurrencyInstance();
        // The display format adds the default locale's currency symbol. The edit format is a plain
        // number, so while the field has focus the user types digits without the symbol.
        NumberFormat formato_moneda_editar = NumberFormat.getNumberInstance();
        //Se agregan parámetros a formato de edición
        formato_moneda_editar.setGroupingUsed(false);
        // Grouping is off so the edit text has no thousands separators, and extra decimals are
        // rounded when formatted, e.g. 3.14159 shows as 3.14.
        formato_moneda_editar.setMaximumFractionDigits(2);
        //Se definen elementos para aplicar los formateadores
        NumberFormatter aplicador_formato_moneda_mostrar = new NumberFormatter(formato_moneda_mostrar);
        // The display formatter is passed below as both default and display formatter; the edit
        // formatter is used only while the field has focus.
        NumberFormatter aplicador_formato_moneda_editar = new NumberFormatter(formato_moneda_editar);
        //Se agregan parámetros a los formatos
        aplicador_formato_moneda_mostrar.setValueClass(clase_valor);
        aplicador_formato_moneda_editar.setValueClass(clase_valor);
        // Allowing invalid text lets partial input such as "12." stay in the field while typing;
        // the text is only parsed into a value when committed.
        aplicador_formato_moneda_editar.setAllowsInvalid(true);
        //Se retorna object con los nuevos formatos
        return (new DefaultFormatterFactory(aplicador_formato_moneda_mostrar,
                                            aplicador_formato_moneda_mostrar,
                                            aplicador_formato_moneda_editar));
    }
    
    /**
     * Definición de formato numérico en moneda para asignar a cajas de texto formateadas
     * @param p_local loacale para definir la forma de presentar el número como moneda
     * @param max_decimales número máximo de cifras decimales a aceptar
     * @param clase_valor clase a la cual se le asignará el valor numérico
     * (Double, Integer, Float, etc.)
     * @return formato numérico para cuadros de texto en forma de moneda
     */
    public static DefaultFormatterFactory getMoneda(Locale p_local, int max_decimales, Class<?> clase_valor){
        //Se define formatos de moneda para mostrar y editar
        NumberFormat formato_moneda_mostrar = NumberFormat.getCurrencyInstance(p_local);
        // Same layout as the method above, but the symbol, the decimal separator and the decimal
        // limit come from the given locale and max_decimales.
        NumberFormat formato_moneda_editar = NumberFormat.getNumberInstance(p_local);
        //Se agregan parámetros a formato de edición
        formato_moneda_editar.setGroupingUsed(false);
        formato_moneda_editar.setMaximumFractionDigits(max_decimales);
        //Se definen elementos para aplicar los formateadores
        NumberFormatter aplicador_formato_moneda_mostrar = new NumberFormatter(formato_moneda_mostrar);
        NumberFormatter aplicador_formato_moneda_editar = new NumberFormatter(formato_moneda_editar);
        //Se agregan parámetros a los formatos
        aplicador_formato_moneda_mostrar.setValueClass(clase_valor);
        aplicador_formato_moneda_editar.setValueClass(clase_valor);
        aplicador_formato_moneda_editar.setAllowsInvalid(true);
        //Se retorna object con los nuevos formatos
        return (new DefaultFormatterFactory(aplicador_formato_moneda_mostrar,
                                            aplicador_formato_moneda_mostrar,
                                            aplicador_formato_moneda_editar));
    }
    
    /**
     * Definición de formato numérico entero para asignar a cajas de texto formateadas
     * @param p_max_numero_digitos cantidad máxima de dígitos numéricos a incluir en el número
     * @param clase_valor clase a la cual se le asignará el valor numérico
     * (Double, Integer, Float, etc.)
     * @return formato numérico para cuadros de texto en forma de entero
     */
    public static DefaultFormatterFactory getEntero(int p_max_numero_digitos, Class<?> clase_valor){
        //Se crean formato para números enteros
        NumberFormat formato_numero_entero = NumberFormat.getIntegerInstance();
        // A value with more integer digits than the limit loses its leading digits when formatted,
        // e.g. with a limit of 3 the value 12345 shows as 345.
        formato_numero_entero.setMaximumIntegerDigits(p_max_numero_digitos);
        formato_numero_entero.setGroupingUsed(false);
        //Se definen elementos para aplicar los formateadores
        NumberFormatter aplicador_formato_numero_entero = new NumberFormatter(formato_numero_entero);
        //Se agregan parámetros a los formatos
        aplicador_formato_numero_entero.setValueClass(clase_valor);
        // With invalid edits refused, any keystroke that leaves text that does not parse as an
        // integer under this format is rejected at once.
        aplicador_formato_numero_entero.setAllowsInvalid(false);
        //Se retorna object con los nuevos formatos
        return (new DefaultFormatterFactory(aplicador_formato_numero_entero));
    }
    
    /**
     * Definición de formato numérico para asignar a cajas de texto formateadas, para ínicializar valores numéricos
     * correspondientes a números y decimales
     * @param max_enteros número máximo de dígitos enteros a aceptar para el número
     * @param min_enteros número mínimo de dígitos enteros a aceptar para el número
     * @param max_decimales número máximo de cifras decimales a aceptar
     * @param min_decimales número mínimo de cifras decimales a aceptar
     * @param clase_valor clase a la cual se le asignará el valor numérico
     * (Double, Integer, Float, etc.)
     * @return formato numérico para cuadros de texto numéricos
     */
    public static DefaultFormatterFactory getSoloNumeros(int max_enteros, int min_enteros, int max_decimales, int min_decimales, Class<?> clase_valor){
        //Se crean formato para números enteros
        NumberFormat formato_numero_entero = NumberFormat.getNumberInstance();
        // Maximums are set before minimums. If a minimum exceeds its maximum, NumberFormat raises
        // the maximum to match, so the minimum wins.
        formato_numero_entero.setMaximumIntegerDigits(max_enteros);
        // Minimums pad with zeros, e.g. min_enteros 2 and min_decimales 2 show 5 as 05.00.
        formato_numero_entero.setMinimumIntegerDigits(min_enteros);
        formato_numero_entero.setMaximumFractionDigits(max_decimales);
        formato_numero_entero.setMinimumFractionDigits(min_decimales);
        formato_numero_entero.setGroupingUsed(false);
        //Se definen elementos para aplicar los formateadores
        NumberFormatter aplicador_formato_numero_entero = new NumberFormatter(formato_numero_entero);
        //Se agregan parámetros a los formatos
        aplicador_formato_numero_entero.setValueClass(clase_valor);
        aplicador_formato_numero_entero.setAllowsInvalid(false);
        //Se retorna object con los nuevos formatos
        return (new DefaultFormatterFactory(aplicador_formato_numero_entero));
    }
    
    /**
     * Definición de formato numérico para asignar a cajas de texto formateadas
     * @param max_enteros número máximo de dígitos enteros a aceptar para el número
     * @param min_enteros número mínimo de dígitos enteros a aceptar para el número
     * @param max_decimales número máximo de cifras decimales a aceptar
     * @param min_decimales número mínimo de cifras decimales a aceptar
     * @param clase_valor clase a la cual se le asignará el valor numérico
     * (Double, Integer, Float, etc.)
     * @return formato numérico para cuadros de texto en forma de porcentaje
     */
    public static DefaultFormatterFactory getProcentaje(int max_enteros, int min_enteros, int max_decimales, int min_decimales, Class<?> clase_valor){
        //Se definen formatos de porcentaje para mostrar y editar
        NumberFormat formato_porcentaje_mostrar = NumberFormat.getPercentInstance();
        // The percent display multiplies the value by 100, e.g. 0.25 shows as 25%. The edit format
        // shows the raw 0.25, so while editing the user types the fraction, not the percentage.
        NumberFormat formato_porcentaje_editar = NumberFormat.getNumberInstance();
        //Se agregan parámetros a formato de edición
        formato_porcentaje_editar.setGroupingUsed(false);
        formato_porcentaje_editar.setMaximumIntegerDigits(max_enteros);
        formato_porcentaje_editar.setMinimumIntegerDigits(min_enteros);
        formato_porcentaje_editar.setMaximumFractionDigits(max_decimales);
        formato_porcentaje_editar.setMinimumFractionDigits(min_decimales);
        //Se definen elementos para aplicar los formateadores
        NumberFormatter aplicador_formato_porcentaje_mostrar = new NumberFormatter(formato_porcentaje_mostrar);
        NumberFormatter aplicador_formato_edicion = new NumberFormatter(formato_porcentaje_editar);
        //Se agregan parámetros a los formatos
        aplicador_formato_porcentaje_mostrar.setValueClass(clase_valor);
        aplicador_formato_edicion.setValueClass(clase_valor);
        // Partial edit text is kept as in getMoneda. The display formatter gets none of the digit
        // limits and uses the percent instance defaults.
        aplicador_formato_edicion.setAllowsInvalid(true);
        //Se retorna object con los nuevos formatos
        return (new DefaultFormatterFactory(aplicador_formato_porcentaje_mostrar,
                                            aplicador_formato_porcentaje_mostrar,
                                            aplicador_formato_edicion));
    }
}
