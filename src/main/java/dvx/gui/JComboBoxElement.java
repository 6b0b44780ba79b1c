package dvx.gui;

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
    
    public boolean equals(JComboBoxElement _elemento){
        return (_elemento != null && this.valorMostrado.equals(_elemento.getValorMostrado()));
    }
}
