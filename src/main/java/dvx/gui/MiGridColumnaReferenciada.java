/*
 * Describes how MiGrid replaces a column's raw value. campo is the key looked up in both the
 * grid's rows and clase_modelo's rows, campoValor is the field shown from the matching row, and
 * nombreFuncion chooses how clase_modelo is refreshed before each reload.
 */
package dvx.gui;

import dvx.bd.Entidades;

public class MiGridColumnaReferenciada{
    private String campo;
    private String campoValor;
    private Entidades clase_modelo;
    /**
     * With an empty name, MiGrid calls listar(). Any other name is passed to ejecutar with no
     * parameters.
     */
    private String nombreFuncion;

    public String getCampo() {
        return campo;
    }

    public void setCampo(String campo) {
        this.campo = campo;
    }

    public String getCampoValor() {
        return campoValor;
    }

    public void setCampoValor(String etiqueta) {
        this.campoValor = etiqueta;
    }

    public Entidades getClase_modelo() {
        return clase_modelo;
    }

    public void setClase_modelo(Entidades clase_modelo) {
        this.clase_modelo = clase_modelo;
    }

    public String getNombreFuncion() {
        return nombreFuncion;
    }

    public void setNombreFuncion(String nombreFuncion) {
        this.nombreFuncion = nombreFuncion;
    }
    
    /**
     * Starts nombreFuncion as empty so MiGrid's isEmpty check does not hit null. The other fields
     * stay null until they are set.
     */
    public MiGridColumnaReferenciada(){
        this.nombreFuncion = "";
    }
    
    /**
     * The _etiqueta argument becomes campoValor, the field whose value the grid shows in place of
     * campo.
     */
    public MiGridColumnaReferenciada(String _campo, String _etiqueta, Entidades _clase_modelo){
        this.campo = _campo;
        this.campoValor = _etiqueta;
        this.clase_modelo = _clase_modelo;
        this.nombreFuncion = "";
    }
    
    public MiGridColumnaReferenciada(String _campo, String _etiqueta, Entidades _clase_modelo, String _nombre_funcion){
        this.campo = _campo;
        this.campoValor = _etiqueta;
        this.clase_modelo = _clase_modelo;
        this.nombreFuncion = _nombre_funcion;
    }
}
