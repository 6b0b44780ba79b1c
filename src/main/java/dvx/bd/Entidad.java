package dvx.bd;

import dvx.error.Mensajes;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Model for a single row. Values live in entidad_valores keyed by column name, and only registered
 * fields can be assigned. Rows are created, modified and deleted through the table's "_crear",
 * "_modificar" and "_eliminar" functions.
 */
public class Entidad extends AbstractEntidad{
    private Map<String, Object> entidad_valores = null;
    private boolean modificacion_preparada = false;
    /**
     * Metodo de inicialización del objeto
     */
    public Entidad(){
        entidad_valores = new HashMap<>();
    }
    /**
     * Obtiene el valor del campo ID de la tabla de la entidad
     * @return el valor del campo ID de la tabla de la entidad
     */
    public Integer getIdValor(){
        // -1 means no ID field is declared or it was never registered as a field.
        Integer id_valor = -1;
        if(this.id_nombre != null & this.entidad_valores.containsKey(this.id_nombre)){
            id_valor = (Integer) this.entidad_valores.get(this.id_nombre);
        }
        return id_valor;
    }
    /**
     * Asigna el valor del ID de la tabla de la entidad
     * @param _valor como entero
     * @throws Exception que se genera al no declarar el ID de la tabla
     */
    public void setIdValor(Integer _valor) throws Exception{
        // Accepts only positive values, and only when the ID field is already registered through
        // agregarCampo or agregarCampoEtiquetado. Calling setIdNombre alone is not enough.
        if(_valor > 0 & (this.id_nombre != null & this.entidad_valores.containsKey(this.id_nombre))){
            this.entidad_valores.put(this.id_nombre, _valor);
        }else{
            throw new Exception ("ID no definido");
        }
    }
    /**
     * Registra un campo de la tabla de la entidad
     * @param _campo_nombre el nombre del campo de la tabla de la entidad
     */
    public void agregarCampo(String _campo_nombre){
        // Registering a field sets its value to null. Registering an existing field again clears
        // its current value.
        this.entidad_valores.put(_campo_nombre, null);
    }
    /**
     * Registra un nombre etiquetado para un campo de la tabla de la entidad. 
     * @param _campo_nombre el nombre de un campo de la tabla de la entidad
     * @param _etiqueta la etiqueta para el respectivo campo de la tabla de la
     * entidad
     */
    @Override
    public void agregarCampoEtiquetado(String _campo_nombre, String _etiqueta) {
        this.entidad_etiquetas.put(_campo_nombre, _etiqueta);
        // Labelled fields are also registered as value fields, so setValor and the function calls
        // can use them.
        this.entidad_valores.put(_campo_nombre, null);
    }
    /**
     * Asigna el valor de un campo registrado dentro de los campos de la entidad.
     * @param _campo_nombre el nombre del campo, el cual debe estar registrado o
     * se producirá una excepción.
     * @param _campo_valor el valor del campo a registrar
     * @throws Exception que se produce si el nombre del campo no se ha registrado
     */
    public void setValor(String _campo_nombre, Object _campo_valor) throws Exception {
        // The field must already be a key. A null value is accepted.
        if(this.entidad_valores.containsKey(_campo_nombre)){
            this.entidad_valores.put(_campo_nombre, _campo_valor);
        }else{
            throw new Exception(new StringBuilder("El nombre de campo [ ").append(_campo_nombre).append(" ] no está definido para esta entidad").toString());
        }
    }    
    /**
     * Asigna el valor de un campo tipo FECHA 
     * @param _campo_nombre como String con el nombre del campo
     * @param _fecha como Date con la fecha a asignar
     * @throws Exception que se genera si el campo no está registrado con la 
     * entidad
     */
    public void setValorFecha(String _campo_nombre, Date _fecha) throws Exception {
        if(this.entidad_valores.containsKey(_campo_nombre)){
            // Stored as java.sql.Date so that setObject binds it as an SQL DATE.
            this.entidad_valores.put(_campo_nombre, new java.sql.Date(_fecha.getTime()));
        }else{
            throw new Exception(new StringBuilder("El nombre de campo [ ").append(_campo_nombre).append(" ] no está definido para esta entidad").toString());
        }
    }
    /**
     * Obtiene el valor de un campo registrado de la entidad
     * @param _campo_nombre el nombre del campo a obtener el valor, si el nombre 
     * del campo no está registrado el método retorna un valor nulo
     * @return el valor que tiene registrado el campo en especial
     */
    public Object getValor(String _campo_nombre) {
        // Returns null for both unregistered fields and fields whose value is null.
        Object valor = null;
        if(this.entidad_valores.containsKey(_campo_nombre)){
            valor = this.entidad_valores.get(_campo_nombre);
        }
        return valor;
    }
    /**
     * Método de crear un registro para la entidad.
     * @return true si es que se pudo crear, false en caso contrario
     */
    public boolean crear(){
        boolean exito = false;
        
        Parametro[] params;
        Parametro param;
        StringBuilder sql_funcion;
        int id_posicion;

        try{
            if(super.sesion_postgresql.conectar()){
                params = super.getFuncionParams("crear");
                if(params == null){
                    throw new SQLException(new StringBuilder("No se pudo obtener los parámetros de ").append(super.prefijo_funciones).append(super.tabla_nombre).append("_crear").toString());
                }
                // One placeholder per parameter. For example, three parameters give "{call
                // fnx_crear(?,?,?)}".
                sql_funcion = new StringBuilder("{call ").append(super.prefijo_funciones).append(super.tabla_nombre).append("_crear(");
                for(int i=0; i<params.length; i++){
                    sql_funcion.append(i > 0 ? ",?" : "?");
                }
                sql_funcion.append(")}");
                super.comando = super.sesion_postgresql.getConexion().prepareCall(sql_funcion.toString());
                param = null;
                id_posicion = 0;
                for(int i=0; i<params.length; i++){
                    param = params[i];
                    // Each IN parameter takes the value stored under its underscore-stripped name.
                    // A name with no matching field binds null.
                    if(param.getModo() == 'i'){
                        super.comando.setObject(i+1, this.entidad_valores.get(param.getNombre()));
                    }else{
                        // Every non-'i' parameter is registered as INTEGER. id_posicion keeps the
                        // last one, and its value is taken as the generated ID.
                        super.comando.registerOutParameter(i+1, java.sql.Types.INTEGER);
                        id_posicion = i+1;
                    }
                }                                        
                super.comando.executeUpdate();
                if(id_posicion > 0){
                    // The generated ID is stored under id_nombre. This puts a key there even if
                    // the ID field was not registered before.
                    this.entidad_valores.put(this.id_nombre, super.comando.getInt(id_posicion));
                }
                // Observers are notified only after executeUpdate succeeds.
                this.actualizarObervadores(null);
                exito = true;
            }
        }catch(SQLException ex){
            Mensajes.mostrarError(ex.getMessage(), "Entidad crear");
        }finally{
            // Runs on every path, including when conectar returns false.
            super.sesion_postgresql.desconectar();
        }
        
        return exito;
    }
    /**
     * Prepara el entorno para efectuar la siguiente modificación. Este método 
     * debe ser llamado antes de hacer una modificación, para asegurar de que se
     * trae la información desde el servidor de BD.
     * @param _id_entidad el ID de la entidad a modificar
     * @throws Exception excepción que se lanza cuando el valor de ID no es 
     * adecuado
     */
    public void prepararModificacion(Integer _id_entidad) throws Exception{
        if(_id_entidad != null && _id_entidad > 0){
            // The ID is stored before the query, so it stays set even if loading the row fails.
            this.entidad_valores.put(this.id_nombre, _id_entidad);
            
            String query_sql;
            PreparedStatement tmp_comando;
            ResultSet fila;
            Iterator<Map.Entry<String, Object>> it;
            Map.Entry<String, Object> entrada;
            try{
                if(super.sesion_postgresql.conectar()){
                    query_sql = new StringBuilder("SELECT * FROM ").append(super.tabla_nombre).append(" WHERE ").append(this.id_nombre).append(" = ").append(_id_entidad).toString();
                    tmp_comando = super.sesion_postgresql.getConexion().prepareStatement(query_sql);
                    fila = tmp_comando.executeQuery();
                    fila.next();
                    // Only existing keys are rewritten while iterating. That is not a structural
                    // change, so the iterator stays valid. Every registered field must exist as a
                    // column of the table, or getObject throws.
                    it = this.entidad_valores.entrySet().iterator();
                    entrada = null;
                    while(it.hasNext()){
                        entrada = it.next();
                        this.entidad_valores.put(entrada.getKey(), fila.getObject(entrada.getKey()));
                    }
                    // Set only after every field has been loaded. An SQLException leaves the flag
                    // unchanged.
                    this.modificacion_preparada = true;
                }
            }catch(SQLException ex){
                Mensajes.mostrarError(ex.getMessage(), "Preparar modificación");
            }finally{
                super.sesion_postgresql.desconectar();
            }
        }else{
            throw new Exception(new StringBuilder("Debe asignar un id mayor a 0.\nValor actual: ").append(_id_entidad).toString());
        }
    }
    /**
     * Modifica un registro existente para la entidad
     * @return true si la modificación es efectuada, false si la modificación 
     * no se pudo realizar.
     */
    public boolean modificar(){
        boolean exito = false;
        
        Parametro[] params;
        Parametro param;
        StringBuilder sql_funcion;
        
        try{
            if(super.sesion_postgresql.conectar()){
                if(this.modificacion_preparada){
                    params = super.getFuncionParams("modificar");    
                    if(params == null){
                        throw new SQLException(new StringBuilder("No se pudo obtener los parámetros de ").append(super.prefijo_funciones).append(super.tabla_nombre).append("_modificar").toString());
                    }
                    sql_funcion = new StringBuilder("{call ").append(super.prefijo_funciones).append(super.tabla_nombre).append("_modificar(");
                    for(int i=0; i<params.length; i++){
                        sql_funcion.append(i > 0 ? ",?" : "?");
                    }

                    sql_funcion.append(")}");

                    super.comando = super.sesion_postgresql.getConexion().prepareCall(sql_funcion.toString());
                    param = null;
                    for(int i=1; i<=params.length; i++){
                        param = params[i-1];
                        if(param.getModo() == 'i'){
                            super.comando.setObject(i, this.entidad_valores.get(param.getNombre()));
                        }else{
                            // OUT values are registered so the call matches the function
                            // signature, but they are never read back.
                            super.comando.registerOutParameter(i, java.sql.Types.INTEGER);
                        }
                    }                                        
                    super.comando.executeUpdate();
                    this.actualizarObervadores(null);
                    // Cleared after each successful modification, so the next modification needs a
                    // new preparation.
                    this.modificacion_preparada = false;
                    exito = true;
                }else{
                    throw new SQLException("La entidad no está preparada para efectuar modificaciones");
                }
            }
        }catch(SQLException ex){
            Mensajes.mostrarError(ex.getMessage(), "Entidad modificar");
        }finally{
            super.sesion_postgresql.desconectar();
        }
        
        return exito;
    }
    /**
     * Elimina el registro de la entidad de la BD
     * @return true si se pudo eliminar el registro de la entidad, false en caso
     * contrario
     */
    public boolean eliminar(){
        boolean exito = false;

        String query_sql;
        
        try{
            if(super.sesion_postgresql.conectar()){
                query_sql = new StringBuilder("{call ").append(super.prefijo_funciones).append(super.tabla_nombre).append("_eliminar(?, ?)}").toString();
                super.comando = super.sesion_postgresql.getConexion().prepareCall(query_sql);
                // The ID value must be set before calling, because it is unboxed to int here.
                super.comando.setInt(1, (Integer)this.entidad_valores.get(this.id_nombre));
                super.comando.registerOutParameter(2, java.sql.Types.INTEGER);
                super.comando.executeUpdate();
                this.actualizarObervadores(null);
                exito = true;
            }
        }catch(SQLException ex){
            Mensajes.mostrarError(ex.getMessage(), "Entidad eliminar");
        }finally{
            super.sesion_postgresql.desconectar();
        }
        
        return exito;
    }
    /**
     * Ejecuta una función de la BD para la entidad.
     * @param _funcion_nombre como String con el nombre de la función en la BD
     * @param _params como arreglo de instancias de @class Parametro con cada parámetro para la función 
     * @return true si es que se pudo ejecutar, false en caso contrario
     */
    protected boolean ejecutar(String _funcion_nombre, Parametro[] _params){
        boolean exito = false;
        
        Parametro param;
        StringBuilder sql_funcion;
        
        try{
            if(super.sesion_postgresql.conectar()){
                sql_funcion = new StringBuilder("{call ").append(_funcion_nombre).append("(");
                for(int i=0; i<_params.length; i++){
                    sql_funcion.append(i > 0 ? ",?" : "?");
                }
                sql_funcion.append(")}");
                super.comando = super.sesion_postgresql.getConexion().prepareCall(sql_funcion.toString());
                param = null;
                for(int i=1; i<=_params.length; i++){
                    param = _params[i-1];
                    if(param.getModo() == 'i'){
                        super.comando.setObject(i, param.getValor());
                    }else{
                        super.comando.registerOutParameter(i, param.getSqlTipo());
                    }
                }                                        
                super.comando.executeUpdate();
                this.actualizarObervadores(null);
                exito = true;
            }
        }catch(SQLException ex){
            Mensajes.mostrarError(ex.getMessage(), new StringBuilder("Ejecutar función ").append(_funcion_nombre).toString());
        }finally{
            super.sesion_postgresql.desconectar();
        }
        
        return exito;
    }

    /**
     * Actualiza los observadores sobre cambios en la entidad.
     * @param _objeto como objeto de envío a los observadores
     */
    @Override
    protected void actualizarObervadores(Object _objeto) {
        // setChanged is required, otherwise Observable skips notifyObservers.
        super.setChanged();
        super.notifyObservers(_objeto);
    }
}
