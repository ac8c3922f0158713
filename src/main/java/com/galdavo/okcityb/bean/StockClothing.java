package com.galdavo.okcityb.bean;

/**
 * One size of a clothing product: its stock id, size, stock (a string) and the amount ordered.
 */
public class StockClothing {
    private String id;
    private String size;
    private String stock;
    private int amount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
