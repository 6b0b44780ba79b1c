package dvx.gui;

/**
 * campo is the key looked up in each data row. etiqueta is the column header, for example "País".
 */
public class MiGridColumna {
    private String campo;
    private String etiqueta;

    /**
     * Constructor de la columna de la grid
     * @param _campo nombre del campo del origen de datos que muestra la columna
     * @param _etiqueta título de la columna
     */
    public MiGridColumna(String _campo, String _etiqueta){
        this.campo = _campo;
        this.etiqueta = _etiqueta;
    }

    public String getCampo() {
        return campo;
    }

    public String getEtiqueta() {
        return etiqueta;
    }
}
