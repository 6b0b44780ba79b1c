package dvx.bd;

import dvx.error.Mensajes;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * Base for table models that call PostgreSQL functions named prefijo_funciones + tabla_nombre +
 * "_" + operation. For example, "fn" + "x" + "_crear" gives "fnx_crear". Observers are notified
 * through actualizarObervadores.
 */
public abstract class AbstractEntidad extends Observable {
    public String getPrefijo_funciones() {
        return prefijo_funciones;
    }

    public void setPrefijo_funciones(String prefijo_funciones) {
        this.prefijo_funciones = prefijo_funciones;
    }
    /**
     * Every function name that is looked up or called starts with this prefix, so changing it
     * renames all of them at once.
     */
    protected String prefijo_funciones = "fn";
    protected String tabla_nombre = null;
    protected String id_nombre = null;
    protected Map<String, String> entidad_etiquetas = null;
    protected SesionPostgresql sesion_postgresql = null; 
    protected CallableStatement comando = null;
    /**
     * Método de inicialización del objeto
     */
    public AbstractEntidad() {
        entidad_etiquetas = new HashMap<>();
        sesion_postgresql = new SesionPostgresql();
    }
    /**
     * Actualiza los observadores sobre cambios en la entidad. 
     * @param _objeto como objeto
     */
    abstract protected void actualizarObervadores(Object _objeto);
    /**
     * Registra un nombre etiquetado para un campo de la tabla de la entidad. 
     * @param _nombre_campo el nombre de un campo de la tabla de la entidad
     * @param _etiqueta la etiqueta para el respectivo campo de la tabla de la
     * entidad
     */
    abstract protected void agregarCampoEtiquetado(String _nombre_campo, String _etiqueta);
    /**
     * Método de acceso del atributo tabla_nombre
     * @param _tabla_nombre como String
     */
    public void setTablaNombre(String _tabla_nombre){
        this.tabla_nombre = _tabla_nombre;
    }    
    /**
     * Método de acceso del atributo tabla_nombre
     * @return el valor de tipo String del atributo tabla_nombre
     */
    public String getTablaNombre(){
        return this.tabla_nombre;
    }
    /**
     * Método de acceso para definir el nombre del campo ID de la tabla de la 
     * entidad.
     * @param _nombre_id como String con el nombre del campo ID de la entidad
     */
    protected void setIdNombre(String _nombre_id){
        this.id_nombre = _nombre_id;
    }
    /**
     * Método de acceso para obtener el nombre del campo ID de la tabla de la 
     * entidad.
     * @return el nombre del campo ID de la entidad
     */
    public String getIdNombre(){
        return this.id_nombre;
    }
    /**
     * Método de acceso para obtener la etiqueta de un campo de texto registrado
     * en el modelo mediante el método agregarCampoEtiquetado
     * @param _campo_nombre como String con el nombre de un campo de texto de la 
     * tabla de la entidad
     * @return la etiqueta registrada para el campo de texto en especial
     */
    public String getEtiqueta(String _campo_nombre){
        String etiqueta = null;
        // Returns null when the field was never registered with a label.
        if(entidad_etiquetas.containsKey(_campo_nombre)){
            etiqueta = entidad_etiquetas.get(_campo_nombre);
        }
        return etiqueta;
    }
    /**
     * Obtiene una lista de los parametros para la definición de una función. 
     * @param _funcion como String con el nombre de la función de la cual se desea
     * obtener la definición de parametros
     * @return un arreglo de instancias Parametro con todos los parametros que la 
     * función posee
     */
    public Parametro[] getFuncionParams(String _funcion){
        String query_sql;
        PreparedStatement tmp_comando;
        ResultSet resp;
        Parametro[] params = null;
        try{
            if(this.sesion_postgresql.conectar()){
                // pg_proc leaves proargmodes null when every argument is IN. The coalesce builds
                // an array of 'i' with pronargs entries, so each parameter still gets a mode.
                query_sql = "SELECT coalesce(proargmodes, array_fill('i'::\"char\", ARRAY[pronargs::integer])) AS proargmodes, proargnames FROM pg_proc WHERE proname = ?";
                tmp_comando = this.sesion_postgresql.getConexion().prepareStatement(query_sql);
                tmp_comando.setString(1, this.prefijo_funciones + this.tabla_nombre + "_" + _funcion);
                resp = tmp_comando.executeQuery();
                resp.next();
                // Array text such as "{i,o}" loses its braces and splits into ["i","o"]. Only the
                // first character of each element is used as the mode.
                String[] aryModos = resp.getString("proargmodes").replaceAll("\\{|\\}", "").split(",");
                // This also drops one underscore after "{" or ",". For example, "{_id,_nombre}"
                // becomes ["id","nombre"], so the names match the field keys used in
                // entidad_valores.
                String[] aryParams = resp.getString("proargnames").replaceAll("\\{|\\}|(?<=[{,])_", "").split(",");
                Parametro param = null;
                // The array is sized by the modes. Names are paired with modes by position.
                params = new Parametro[aryModos.length];
                for(int i=0; i<aryModos.length; i++){
                    param = new Parametro();
                    param.setModo(aryModos[i].charAt(0));
                    param.setNombre(aryParams[i]);
                    params[i] = param;
                }
            }
        }catch(SQLException ex){
            Mensajes.mostrarError(ex.getMessage(), "Recuperación de información");
        }
        return params;
    }    
}
