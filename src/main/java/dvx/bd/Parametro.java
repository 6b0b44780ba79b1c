package dvx.bd;

/**
 * One stored-function parameter. Mode 'i' is bound as input from valor. Any other mode is
 * registered as OUT with sqlTipo, a java.sql.Types code.
 */
public class Parametro {
    private char modo;
    private String nombre;
    private Object valor;
    /**
     * Defaults to 0, which is java.sql.Types.NULL, when no type is given. It is used only for OUT
     * registration.
     */
    private int sqlTipo;

    /**
     * Constructor de la clase con valores por defecto. 
     */
    public Parametro(){}
    /**
     * Constructor de la clase con el modo y el nombre del parámetro
     * @param _modo como carácter con el nombre del modo del parámetro de la función
     * @param _nombre como String con el nombre del parámetro de la función
     */
    public Parametro(char _modo, String _nombre){
        this.modo = _modo;
        this.nombre = _nombre;
    }
    /**
     * Constructor de la clase con los parametros para la función. 
     * @param _modo como carácter con el nombre del modo del parámetro de la función
     * @param _nombre como String con el nombre del parámetro de la función
     * @param _valor como Object con el valor del parámetro de la función
     */
    public Parametro(char _modo, String _nombre, Object _valor){
        this.modo = _modo;
        this.nombre = _nombre;
        this.valor = _valor;
    }
    /**
     * Constructor de la clase con los parametros para la función. 
     * @param _modo como carácter con el nombre del modo del parámetro de la función
     * @param _nombre como String con el nombre del parámetro de la función
     * @param _valor como Object con el valor del parámetro de la función
     * @param _sqlType como entero con el tipo SQL del parametro
     */
    public Parametro(char _modo, String _nombre, Object _valor, int _sqlType){
        this.modo = _modo;
        this.nombre = _nombre;
        this.valor = _valor;
        this.sqlTipo = _sqlType;
    }    
    /**
     * Obtiene el modo de acceso del parametro
     * @return el nombre del modo del parametro como carácter
     */
    public char getModo() {
        return modo;
    }
    /**
     * Asigna el modo de acceso al parametro
     * @param modo como carácter con el nombre del modo del parametro
     */
    public void setModo(char modo) {
        this.modo = modo;
    }
    /**
     * Obtiene el nombre del parámetro de la función
     * @return el nombre del parámetro como String
     */
    public String getNombre() {
        return nombre;
    }    
    /**
     * Asigna el nombre del parámetro
     * @param nombre como String con el nombre del parámetro
     */
    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
    /**
     * Obtiene el valor del parámetro
     * @return el valor del parámetro como objeto
     */
    public Object getValor() {
        return valor;
    }
    /**
     * Asigna el valor del parámetro
     * @param valor como Object con el valor del parámetro
     */
    public void setValor(Object valor) {
        this.valor = valor;
    }
    /**
     * Obtiene el tipo SQL del parámetro de la función
     * @return el tipo SQL como entero
     */
    public int getSqlTipo() {
        return sqlTipo;
    }
    /**
     * Asigna el tipo SQL al parámetro de la función
     * @param tipo como entero con el tipo SQL del parámetro
     * de la función
     */
    public void setSqlTipo(int tipo) {
        this.sqlTipo = tipo;
    }    
}
