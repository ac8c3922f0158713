package com.galdavo.okcityb.bean;

import java.util.List;

/**
 * A store order: its header and its items, or only a total typed in by hand (manual).
 * The items are set with setOrderItemFoods and read with getOrderItemStores: one list under both names.
 */
public class OrderStore {
    private String id;
    private String number;
    private String table;
    private String user;
    private String shop;
    private String date;
    private double amount;
    private double discountAmount;
    private boolean manual;
    private List<OrderItemStore> orderItemStores;

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public boolean isManual() {
        return manual;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    public List<OrderItemStore> getOrderItemStores() {
        return orderItemStores;
    }

    public void setOrderItemFoods(List<OrderItemStore> orderItemStores) {
        this.orderItemStores = orderItemStores;
    }
}
