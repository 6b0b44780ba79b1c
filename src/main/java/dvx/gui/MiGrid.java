/*
 * A panel holding a scrolling JTable whose rows are built from an Entidades data source, reloaded
 * whenever a registered Observable notifies it. A reload asks the source to list, refreshes each
 * referenced column's model, works out and caches column classes and labels, then rebuilds every
 * row, swapping a field's raw value for a looked-up one where a referenced column matches.
 * setColumnas must run before any reload or setContenido, and setOrigenDatos before
 * agregarObservable, because registering reloads at once. Only setColumnas drops the cached
 * classes and labels.
 */
package dvx.gui;

import dvx.bd.Entidades;
import dvx.bd.Parametro;
import dvx.error.Mensajes;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class MiGrid extends JPanel implements Observer{
    private static final long serialVersionUID = 1L;
    
    private JScrollPane scroll = null;
    private JTable tabla = null;
    /**
     * Model behind tabla. Its column classes are set from tipos_columnas on each reload.
     */
    private MiDefaultTableModel tabla_contenido = null;
    /**
     * Columns in model order. Each column's campo is the key read from every row map.
     */
    private MiGridColumna[] columnas = null;
    
    /**
     * Columns whose raw value is replaced by a value taken from another model. They are matched to
     * columns by campo, and the first match wins.
     */
    private List<MiGridColumnaReferenciada> columnas_referenciadas = null;
    
    private Observable observable = null;
    private Entidades origen_datos = null;
    /**
     * These stay cached until setColumnas clears them. tipos_columnas stays null when the types
     * could not be worked out, and the model then reports String.
     */
    private Class<?>[] tipos_columnas = null;
    private String[] etiquetas_columnas = null;
    
    public MiGrid(){
        columnas_referenciadas = new ArrayList<>();
        inicializarInterfaz();
    }
    
    @Override
    public void update(Observable o, Object arg) {
        if(origen_datos!=null){
            actualizarContenido();
        }else{
            Mensajes.mostrarError("No ha sido definida una instancia de origen de datos", "Grid Update");
        }
    }

    private void inicializarInterfaz(){
        tabla_contenido = new MiDefaultTableModel();
        tabla = new JTable(tabla_contenido);
        tabla.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        scroll = new JScrollPane(tabla);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(scroll);
    }

    /**
     * Takes each column's class from the first row only. If a referenced column shares the
     * column's campo, the class comes from the referenced model's first row at campoValor;
     * otherwise it comes from the source's first row. Returns null when the source has no rows, so
     * the next reload tries again. Throws when the source's first row lacks a column's key.
     */
    private Class<?>[] identificarTipos() throws Exception{
        Class<?>[] tipos = null;
        if(origen_datos.getData().size() > 0){
            tipos = new Class<?>[columnas.length];
            int i = 0;
            for(MiGridColumna columna:columnas){
                Class<?> tipo = null;
                Iterator<MiGridColumnaReferenciada> it_colRef = columnas_referenciadas.iterator();
                MiGridColumnaReferenciada colRef = null;
                while(it_colRef.hasNext()){
                    colRef = it_colRef.next();
                    if(colRef.getCampo().equals(columna.getCampo())){
                        tipo = colRef.getClase_modelo().getData().get(0).get(colRef.getCampoValor()).getClass();
                        break;
                    }
                }
                if(tipo!=null){
                    tipos[i] = tipo;
                }else{
                    if(origen_datos.getData().get(0).containsKey(columna.getCampo())){
                        tipos[i] = origen_datos.getData().get(0).get(columna.getCampo()).getClass();
                    }else{
                        throw new Exception("La columna " + columna.getCampo() + " no ha sido definida en el origen de datos");
                    }
                }
                i++;
            }
        }
        return tipos;
    }
    
    /**
     * Labels follow the order of columnas, which matches the cell order used when rows are built.
     */
    private String[] getEtiquetas() {
        String[] etiquetas = new String[columnas.length];
        int i = 0;
        for (MiGridColumna columna : columnas) {
            etiquetas[i] = columna.getEtiqueta();
            i++;
        }
        return etiquetas;
    }

    private void actualizarContenido() {
        // When listar() returns false, nothing changes and the table keeps its previous rows.
        if (origen_datos.listar()) {
            Iterator<MiGridColumnaReferenciada> it_columnas_ref = columnas_referenciadas.iterator();
            MiGridColumnaReferenciada columna_ref = null;
            while (it_columnas_ref.hasNext()) {
                columna_ref = it_columnas_ref.next();
                // An empty function name means a plain listar(). Any other name runs that function
                // with no parameters.
                if (columna_ref.getNombreFuncion().isEmpty()) {
                    columna_ref.getClase_modelo().listar();
                } else {
                    columna_ref.getClase_modelo().ejecutar(columna_ref.getNombreFuncion(), new Parametro[0]);
                }
            }
            // On failure, a dialog shows the message and tipos_columnas stays null, so the rows
            // still load with every column reported as String.
            if (tipos_columnas == null) {
                try {
                    tipos_columnas = identificarTipos();
                } catch (Exception ex) {
                    Mensajes.mostrarError(ex.getMessage(), "Actualización de Grid");
                }
            }
            if (etiquetas_columnas == null) {
                etiquetas_columnas = getEtiquetas();
            }
            tabla_contenido.setColumnClass(tipos_columnas);
            tabla_contenido.setColumnIdentifiers(etiquetas_columnas);
            // Old rows are cleared before adding. The single celdas array is refilled for each row
            // before addRow.
            tabla_contenido.setRowCount(0);
            Object[] celdas = new Object[etiquetas_columnas.length];
            Iterator<Map<String, Object>> it_filas = origen_datos.getData().iterator();
            Map<String, Object> fila = null;
            while (it_filas.hasNext()) {
                fila = it_filas.next();
                int num_celda = 0;
                for (MiGridColumna columna : columnas) {
                    Object obj_celda = null;
                    Iterator<MiGridColumnaReferenciada> it_col_ref = columnas_referenciadas.iterator();
                    MiGridColumnaReferenciada col_ref = null;
                    // Example: with campo "id_pais" and campoValor "nombre", a source row whose
                    // id_pais is 3 shows the "nombre" of the referenced row whose id_pais is also
                    // 3. The key name must be the same in both data sets. Objects.equals lets a
                    // null key match a null key. If several referenced rows match, the last one
                    // wins, and the break stops at the first referenced column for this field.
                    while (it_col_ref.hasNext()) {
                        col_ref = it_col_ref.next();
                        if (columna.getCampo().equals(col_ref.getCampo())) {
                            Iterator<Map<String, Object>> it_filas_col_ref = col_ref.getClase_modelo().getData().iterator();
                            Map<String, Object> fila_col_ref = null;
                            while (it_filas_col_ref.hasNext()) {
                                fila_col_ref = it_filas_col_ref.next();
                                if (Objects.equals(fila.get(columna.getCampo()), fila_col_ref.get(col_ref.getCampo()))) {
                                    obj_celda = fila_col_ref.get(col_ref.getCampoValor());
                                }
                            }
                            break;
                        }
                    }
                    // If no referenced row matched, or the matched value is null, the cell falls
                    // back to the source's raw value.
                    if (obj_celda != null) {
                        celdas[num_celda] = obj_celda;
                    } else {
                        celdas[num_celda] = fila.get(columna.getCampo());
                    }
                    num_celda++;
                }
                tabla_contenido.addRow(celdas);
            }
        }
    }
    
    /**
     * Loads the given rows directly, with no source, lookup or type detection. Column classes stay
     * as the last reload left them, and a missing key gives a null cell.
     */
    public void setContenido(List<Map<String, Object>> _filas){
        //obtener etiquetas de columnas
        if(etiquetas_columnas == null){
            this.etiquetas_columnas = getEtiquetas();
        }
        //remover valores existentes
        tabla_contenido.setColumnIdentifiers(etiquetas_columnas);
        tabla_contenido.setRowCount(0);
        Object[] celdas = new Object[etiquetas_columnas.length];
        Iterator<Map<String, Object>> it_filas = _filas.iterator();
        Map<String, Object> fila = null;
        //cargar filas recibidas
        while(it_filas.hasNext()){
            fila = it_filas.next();
            int num_celda = 0;
            for(MiGridColumna columna: columnas){
                celdas[num_celda] = fila.get(columna.getCampo());
                num_celda++;
            }
            tabla_contenido.addRow(celdas);
        }
    }
    
    /**
     * Asigna una instancia de un objeto Entidades como origen de los 
     * datos a cargar en la tabla
     * @param _objeto_entidades objeto Entidades proveedor de datos
     */
    public void setOrigenDatos(Entidades _objeto_entidades){
        this.origen_datos = _objeto_entidades;
    }
    
    /**
     * Define un objeto Observable como Notificador para actualizar la 
     * tabla de manera automática
     * @param _observable notificador dol objeto
     * @deprecated 
     */
    @Deprecated
    public void setObservable(Observable _observable){
        this.observable = _observable;
        this.agregarObservable(this.observable);
    }
    
    /**
     * Registers the grid and reloads at once, so the data source must already be set.
     */
    public void agregarObservable(Observable _observable){
        _observable.addObserver(this);
        this.update(_observable, null);
    }
    
    /**
     * Asigna un array de columnas a la Grid
     * @param _columnas array de columnas a definir
     */
    public void setColumnas(MiGridColumna[] _columnas){
        this.columnas = _columnas;
        // Clearing the caches makes the next reload rebuild the classes and labels for the new
        // columns.
        this.tipos_columnas = null;
        this.etiquetas_columnas = null;
    }
    
    /**
     * Añade una columna de tipo referenciada a la grid. Esta columna contendrá referencias a otro objeto.
     * <p>Por ejemplo, al listar los datos de un cliente, el campo "id_pais" contiene el código de este, pero
     * desde la Grid se puede presentar al usuario el nombre de país en vez de su código. De esta manera se
     * agrega en la columna cuyo código es id_pais un objeto MiGridColumnaReferenciada con los valores
     * @param _columna_referenciada objeto MiGridColumnaReferenciada para agregar a la Grid
     */
    public void agregarColumnaReferenciada(MiGridColumnaReferenciada _columna_referenciada){
        columnas_referenciadas.add(_columna_referenciada);
    }
    
    public void agregarVariasColumnasReferenciadas(Collection<MiGridColumnaReferenciada> _lista){
        columnas_referenciadas.addAll(_lista);
    }
    
    /**
     * Define un título que se mostrará como etiqueta de la grid.
     * @param _titulo título a definir en la grid
     */
    public void setTitulo(String _titulo){
        
        this.setBorder(BorderFactory.createTitledBorder(_titulo));
    }
    
    public void setColorFondo(Color _color){
        this.setBackground(_color);
    }

    public DefaultTableModel getModelo() {
        return tabla_contenido;
    }

    public JTable getTable() {
        return tabla;
    }
    
    /**
     * Returns the view index of the selected row, or -1 when none is selected.
     */
    public int getSelectedRow(){
        return tabla.getSelectedRow();
    }
    
    /**
     * Both indexes are in the JTable's view coordinates.
     */
    public Object getValueAt(int _fila, int _columna){
        return tabla.getValueAt(_fila, _columna);
    }
    
    /**
     * Finds the model index of the column whose campo matches, then converts it to a view index,
     * so a column the user has moved still reads the right cell. The row index is in view
     * coordinates. Throws when no column has that campo.
     */
    public Object getValueAt(int _fila, String _nombre_columna) throws Exception{
        int pos_col = -1;
        for(int i=0;i<columnas.length;i++){
            if(columnas[i].getCampo().equals(_nombre_columna)){
                pos_col = i;
                break;
            }
        }
        if(pos_col == -1){
            throw new Exception("La columna \""+ _nombre_columna +"\" no fue encontrada");
        }else{
            return tabla.getValueAt(_fila, tabla.convertColumnIndexToView(pos_col));
        }
    }
    
}
