package com.galdavo.okcityb.bean;

import java.util.List;

/**
 * An entertainment order: its header and its items.
 * The items are set with setOrderItemFoods and read with getOrderItemStores: one list under both names.
 */
public class OrderEntertainment {
    private String id;
    private String number;
    private String table;
    private String user;
    private String shop;
    private String date;
    private double amount;
    private double discountAmount;
    private List<OrderItemEntertainment> orderItemStores;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getShop() {
        return shop;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getAmount() {
        return amount;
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

    public List<OrderItemEntertainment> getOrderItemStores() {
        return orderItemStores;
    }

    public void setOrderItemFoods(List<OrderItemEntertainment> orderItemStores) {
        this.orderItemStores = orderItemStores;
    }
}
