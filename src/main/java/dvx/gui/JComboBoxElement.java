/*
 * Pairs any value with the text a combo box shows for it. toString returns that text, which is
 * what the default JComboBox renderer displays.
 */
package dvx.gui;

import java.util.Objects;

public class JComboBoxElement {
    private Object valor;
    private String valorMostrado;

    public Object getValor() {
        return valor;
    }

    public void setValor(Object valor) {
        this.valor = valor;
    }

    public String getValorMostrado() {
        return valorMostrado;
    }

    public void setValorMostrado(String valorMostrado) {
        this.valorMostrado = valorMostrado;
    }
    
    @Override
    public String toString(){
        return (this.valorMostrado);
    }
    
    @Override
    public boolean equals(Object _elemento){
        return (_elemento instanceof JComboBoxElement && this.valorMostrado.equals(((JComboBoxElement)_elemento).getValorMostrado()));
    }
    
    @Override
    public int hashCode(){
        return Objects.hashCode(this.valorMostrado);
    }
}
