package dvx.bd;

import dvx.error.Mensajes;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Holds at most one connection, which conectar reuses until it is closed.
 */
public class SesionPostgresql {
    private Properties configuracion = null;
    private Connection conexion = null;
    /**
     * Método de inicialización del objeto. Lee la configuración de conexión
     * (url, user, password) del archivo dvx.properties del classpath.
     */
    public SesionPostgresql(){
        configuracion = new Properties();
        try(InputStream archivo = SesionPostgresql.class.getResourceAsStream("/dvx.properties")){
            if(archivo == null){
                throw new IOException("No se encontró dvx.properties en el classpath");
            }
            configuracion.load(archivo);
        }catch(IOException ex){
            // A missing or unreadable file is only shown. configuracion stays empty, so conectar
            // later passes a null url and fails with an SQLException.
            Mensajes.mostrarError(ex.getMessage(), "Configuración de conexión");
        }
    }
    /**
     * Abre la conexión con la BD, si es que no está abierta.
     * @return true si la conexión está abierta, false en caso contrario
     */
    public boolean conectar(){
        boolean exito = false;
        try{
            // An open connection is kept, so two conectar calls return the same Connection. After
            // desconectar a new one is opened.
            if(this.conexion == null || this.conexion.isClosed()){
                this.conexion = DriverManager.getConnection(configuracion.getProperty("url"), configuracion.getProperty("user"), configuracion.getProperty("password"));
            }
            // Also true when the connection was already open.
            exito = true;
        }catch(SQLException ex){
            Mensajes.mostrarError(ex.getMessage(), "Conexión a la BD");
        }
        return exito;
    }
    /**
     * Método de acceso de la conexión abierta
     * @return la conexión con la BD
     */
    public Connection getConexion(){
        return this.conexion;
    }
    /**
     * Cierra la conexión con la BD
     */
    public void desconectar(){
        try{
            // Does nothing when conectar was never called.
            if(this.conexion != null){
                this.conexion.close();
            }
        }catch(SQLException ex){
            Mensajes.mostrarError(ex.getMessage(), "Desconexión de la BD");
        }
    }
}
