/*
 * Holds a food order's header as strings, two money values as doubles, a boolean flag and a list
 * of OrderItemFood items. Every setter stores its argument as given, and no field is computed from
 * another.
 */
package com.galdavo.okcityb.bean;

import java.util.List;

/**
 * A food order: its header and its items.
 */
public class OrderFood {
    private String id;
    private String number;
    private String table;
    private String user;
    private String shop;
    private String date;
    /**
     * amount and discountAmount read 0.0 until set and are not summed from orderItemFoods.
     */
    private double amount;
    private double discountAmount;
    /**
     * A primitive boolean, so it reads false on any order where setInput is never called.
     */
    private boolean input;
    private String description;
    /**
     * Kept as text, so any head count must be parsed by the reader, and a null or non-numeric
     * value passes through unchanged.
     */
    private String people;
    /**
     * Stored and returned as the same reference, so changes made through getOrderItemFoods alter
     * this order; null until set.
     */
    private List<OrderItemFood> orderItemFoods;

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

    public void setInput(boolean input) {
        this.input = input;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public List<OrderItemFood> getOrderItemFoods() {
        return orderItemFoods;
    }

    public void setOrderItemFoods(List<OrderItemFood> orderItemFoods) {
        this.orderItemFoods = orderItemFoods;
    }
}
