/*
 * Holds an entertainment order's header as strings, two money values as doubles and a list of
 * OrderItemEntertainment items. Setters store their arguments unchanged, and nothing is computed
 * between fields.
 */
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
    /**
     * amount and discountAmount are independent doubles that read 0.0 until set; neither is
     * derived from the items.
     */
    private double amount;
    private double discountAmount;
    /**
     * Null until the list is set, and stored and returned as the same reference, so edits made
     * through the returned list change this order.
     */
    private List<OrderItemEntertainment> orderItemStores;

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

    public List<OrderItemEntertainment> getOrderItemStores() {
        return orderItemStores;
    }

    public void setOrderItemFoods(List<OrderItemEntertainment> orderItemStores) {
        this.orderItemStores = orderItemStores;
    }
}
