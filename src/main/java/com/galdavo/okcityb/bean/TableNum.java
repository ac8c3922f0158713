/*
 * Holds one table_num string, null until setTable_num is called.
 */
package com.galdavo.okcityb.bean;

public class TableNum {
    private String table_num;

    public String getTable_num() {
        return table_num;
    }

    public void setTable_num(String table_num) {
        this.table_num = table_num;
    }
}
