/*
 * Table model in which every cell is read-only and the column classes come from an array the
 * caller sets.
 */
package dvx.gui;

import javax.swing.table.DefaultTableModel;

public class MiDefaultTableModel extends DefaultTableModel{
    private Class<?>[] columns_types;

    public MiDefaultTableModel() {
        super();
    }
    
    
    
    public MiDefaultTableModel(Object[] columnas, int rows) {
        super(columnas, rows);
    }
    
    public void setColumnClass(Class<?>[] p_columns_types){
        columns_types = p_columns_types;
    }

    
    @Override
    public Class<?> getColumnClass(int columnIndex){
        Class<?> tipo = null;
        if(columns_types==null){
            tipo=String.class;
        }else{
            tipo=columns_types[columnIndex];
        }
        return tipo;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
    
    
    
}
