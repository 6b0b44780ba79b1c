package dvx.bd;

import dvx.error.Mensajes;
import dvx.gui.JComboBoxElement;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Model for several rows. Each successful read replaces lista_elementos with a list of maps from
 * column name to value, one map per row.
 */
public class Entidades extends AbstractEntidad {
    private List<Map<String, Object>> lista_elementos = null;
    /**
     * Método de inicialización del objeto
     */
    public Entidades(){
        this.lista_elementos = new ArrayList<Map<String, Object>>();
    }
    /**
     * Actualiza los observadores sobre cambios en la entidad.
     * @param _objeto como objeto de envío a los observadores
     */
    @Override
    protected void actualizarObervadores(Object _objeto){
        super.setChanged();
        super.notifyObservers(_objeto);
    }
    /**
     * Registra un nombre etiquetado para un campo de la tabla de la entidad. 
     * @param _campo_nombre el nombre de un campo de la tabla de la entidad
     * @param _campo_etiqueta la etiqueta para el respectivo campo de la tabla de la
     * entidad
     */
    @Override
    protected void agregarCampoEtiquetado(String _campo_nombre, String _campo_etiqueta) {
        // Stores only the label. Unlike Entidad, no value slot is created.
        this.entidad_etiquetas.put(_campo_nombre, _campo_etiqueta);
    }
    /**
     * Lista todos los elementos de la tabla.
     * @return true si es que se pudo listar, false en caso contrario
     */
    public boolean listar(){
        boolean exito = false;
        String query_sql;
        
        ResultSet resp;
        Map<String, Object> tmpMap;
        
        try{
            if(super.sesion_postgresql.conectar()){
                // Calls the table's "_listar" function with no arguments, through executeQuery, so
                // the function must return rows.
                query_sql = new StringBuilder("{call ").append(super.prefijo_funciones).append(super.tabla_nombre).append("_listar()}").toString();
                super.comando = super.sesion_postgresql.getConexion().prepareCall(query_sql);
                resp = super.comando.executeQuery();
                // The list is replaced only after the query runs. A failure before this keeps the
                // previous rows, and a failure while reading leaves a partial list.
                this.lista_elementos = new ArrayList<Map<String, Object>>();
                tmpMap = null;
                while(resp.next()){
                    tmpMap = new HashMap<String, Object>();
                    for(int i=1; i<=resp.getMetaData().getColumnCount(); i++){
                        // Keys are the column names from the metadata. If two columns share a
                        // name, the later one overwrites the earlier one in the map.
                        tmpMap.put(resp.getMetaData().getColumnName(i), resp.getObject(i));
                    }
                    this.lista_elementos.add(tmpMap);
                }
                exito = true;
            }
        }catch(SQLException ex){
            Mensajes.mostrarError(ex.getMessage(), "Entidades listar()");
        }finally{
            super.sesion_postgresql.desconectar();
        }
        return exito;
    }
    /**
     * Busca elementos de la tabla mediante la función de búsqueda de la entidad
     * y guarda los registros obtenidos.
     * @param _params como arreglo de instancias de @class Parametro con cada parámetro para la función 
     * @return true si es que se pudo buscar, false en caso contrario
     */
    public boolean buscar(Parametro[] _params){
        // Same binding rules as ejecutar, but the function name is built from the prefix, the
        // table name and "_buscar". OUT parameters are registered, but only the returned rows are
        // kept.
        boolean exito = false;
        Parametro param;
        StringBuilder query_sql;
        ResultSet resp;
        Map<String, Object> tmpMap;
        try{
            if(super.sesion_postgresql.conectar()){
                query_sql = new StringBuilder("{call ").append(super.prefijo_funciones).append(super.getTablaNombre()).append("_buscar(");
                for(int i=0; i<_params.length; i++){
                    query_sql.append(i > 0 ? ",?" : "?");
                }
                query_sql.append(")}");
                super.comando = super.sesion_postgresql.getConexion().prepareCall(query_sql.toString());
                param = null;
                for(int i=1; i<=_params.length; i++){
                    param = _params[i-1];
                    if(param.getModo() == 'i'){
                        super.comando.setObject(i, param.getValor());
                    }else{
                        super.comando.registerOutParameter(i, param.getSqlTipo());
                    }
                }                                        
                resp = super.comando.executeQuery();
                this.lista_elementos = new ArrayList<Map<String, Object>>();
                tmpMap = null;
                while(resp.next()){
                    tmpMap = new HashMap<String, Object>();
                    for(int i=1; i<=resp.getMetaData().getColumnCount(); i++){
                        tmpMap.put(resp.getMetaData().getColumnName(i), resp.getObject(i));
                    }
                    this.lista_elementos.add(tmpMap);
                }
                exito = true;
            }
        }catch(SQLException ex){
            Mensajes.mostrarError(ex.getMessage(), "Entidades buscar()");
        }finally{
            super.sesion_postgresql.desconectar();
        }
        return exito;
    }
    /**
     * Ejecuta una función de la BD y guarda los registros que devuelve.
     * @param _funcion_nombre como String con el nombre de la función en la BD
     * @param _params como arreglo de instancias de @class Parametro con cada parámetro para la función 
     * @return true si es que se pudo ejecutar, false en caso contrario
     */
    public boolean ejecutar(String _funcion_nombre, Parametro[] _params){
        boolean exito = false;
        Parametro param;
        StringBuilder query_sql;
        ResultSet resp;
        Map<String, Object> tmpMap;
        try{
            if(super.sesion_postgresql.conectar()){
                // The name is used as given, with no prefix. The function must return a result
                // set, because executeQuery is used.
                query_sql = new StringBuilder("{call ").append(_funcion_nombre).append("(");
                for(int i=0; i<_params.length; i++){
                    query_sql.append(i > 0 ? ",?" : "?");
                }
                query_sql.append(")}");
                super.comando = super.sesion_postgresql.getConexion().prepareCall(query_sql.toString());
                param = null;
                for(int i=1; i<=_params.length; i++){
                    param = _params[i-1];
                    if(param.getModo() == 'i'){
                        super.comando.setObject(i, param.getValor());
                    }else{
                        super.comando.registerOutParameter(i, param.getSqlTipo());
                    }
                }                                        
                resp = super.comando.executeQuery();
                this.lista_elementos = new ArrayList<Map<String, Object>>();
                tmpMap = null;
                while(resp.next()){
                    tmpMap = new HashMap<String, Object>();
                    for(int i=1; i<=resp.getMetaData().getColumnCount(); i++){
                        tmpMap.put(resp.getMetaData().getColumnName(i), resp.getObject(i));
                    }
                    this.lista_elementos.add(tmpMap);
                }
                exito = true;
            }
        }catch(SQLException ex){
            Mensajes.mostrarError(ex.getMessage(), "Entidades ejecutar()");
        }finally{
            super.sesion_postgresql.desconectar();
        }
        return exito;
    }
    /**
     * Ejecuta una consulta SQL y guarda los registros que devuelve.
     * @param _sql_query como String con la consulta SQL a ejecutar
     * @return true si es que se pudo ejecutar, false en caso contrario
     */
    public boolean ejecutarSQLBatch(String _sql_query){
        boolean exito = false;
        PreparedStatement tmp_comando;
        ResultSet resp;
        Map<String, Object> tmpMap;
        try{
            if(super.sesion_postgresql.conectar()){
                tmp_comando = super.sesion_postgresql.getConexion().prepareStatement(_sql_query);
                resp = tmp_comando.executeQuery();
                this.lista_elementos = new ArrayList<Map<String, Object>>();
                tmpMap = null;
                while(resp.next()){
                    tmpMap = new HashMap<String, Object>();
                    for(int i=1; i<=resp.getMetaData().getColumnCount(); i++){
                        tmpMap.put(resp.getMetaData().getColumnName(i), resp.getObject(i));
                    }
                    this.lista_elementos.add(tmpMap);
                }
                exito = true;
            }
        }catch(SQLException ex){
            Mensajes.mostrarError(ex.getMessage(), "Entidades ejecutarSQLBatch()");
        }finally{
            super.sesion_postgresql.desconectar();
        }
        return exito;
    }
    /**
     * Obtiene la lista de elementos de la tabla de la entidad
     * @return una lista de mapas de pares (campo, valor) con los registros de la
     * tabla de la entidad
     */
    public List<Map<String, Object>> getData(){
        // Returns the internal list itself. Each later read assigns a new list, so a reference
        // held from before does not see newer rows.
        return this.lista_elementos;
    }
    /**
     * Obtiene una lista de elementos según el contenido de la lista_elementos
     * interna. 
     * @param _campoValor el nombre del campo, tomado con base a la lista general
     * de campos obtenidos de la tabla de la entidad
     * @param _campoMostrado el nombre del campo mostrado para la instancia de
     * JComboBox
     * @return un arreglo de @class JComboBoxElement para definir lista de elementos
     * de un JComboBox.
     */    
    public JComboBoxElement[] getJComboBoxElements(String _campoValor, String _campoMostrado){
        // One slot per row. A row without _campoValor, or whose display value cannot be cast,
        // leaves a null slot, because nElemento advances in finally.
        JComboBoxElement[] cmbElements = new JComboBoxElement[this.lista_elementos.size()];
        
        Iterator<Map<String, Object>> it_filas = this.lista_elementos.iterator();
        Map<String, Object> fila = null;
        int nElemento = 0;
        JComboBoxElement elem = null;
        while(it_filas.hasNext()){
            fila = it_filas.next();            
            try{
                if(fila.containsKey(_campoValor)){
                    elem = new JComboBoxElement();
                    elem.setValor(fila.get(_campoValor));
                    // A missing _campoMostrado gives a null display text. A non-String value
                    // throws ClassCastException, which is caught below.
                    elem.setValorMostrado((String)fila.get(_campoMostrado));
                    cmbElements[nElemento] = elem;
                }else{
                    // Thrown as ClassCastException so the same catch shows the message and moves
                    // on to the next row.
                    throw new ClassCastException(new StringBuilder("El campo valor [").append(_campoValor).append("] no existe dentro de la tabla [").append(super.tabla_nombre).append("]").toString());
                }
            }catch(ClassCastException ex){
                Mensajes.mostrarError(ex.getMessage(), "Entidades getJcomboBoxElements()");
            }finally{
                nElemento++;
            }
        }
        return cmbElements;
    }
}
