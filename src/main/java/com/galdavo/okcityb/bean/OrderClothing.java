/*
 * Holds one clothing order as plain fields filled through setters: mostly strings, three money
 * values as doubles, and a list of ProductClothing lines, each of which carries its own
 * StockClothing sizes. Every setter stores its argument as given and every getter returns the
 * stored value. Nothing is checked or derived, so totals such as amount and discountAmount match
 * the product lines only if whoever fills the object keeps them so.
 */
package com.galdavo.okcityb.bean;

import java.util.List;

/**
 * A clothing order and its products (each with its sizes and amounts).
 */
public class OrderClothing {
    private String id;
    private String uid;
    private String pid;
    private String orderNumber;
    private String alipayNumber;
    private String tableNumber;
    /**
     * amount, discountAmount and promotionAmount are independent doubles that read 0.0 until set;
     * none is computed from the product list.
     */
    private double amount;
    private double discountAmount;
    private double promotionAmount;
    private String addTime;
    private String discount;
    private String subId;
    private String orderStatus;
    /**
     * Holds the caller's list itself rather than a copy, and stays null until
     * setProductClothingList is called.
     */
    private List<ProductClothing> productClothingList;

    public void setId(String id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setAlipayNumber(String alipayNumber) {
        this.alipayNumber = alipayNumber;
    }

    public void setTableNumber(String tableNumber) {
        this.tableNumber = tableNumber;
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

    public void setPromotionAmount(double promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Returns the stored list directly, so adding or removing lines through it changes this order.
     */
    public List<ProductClothing> getProductClothingList() {
        return productClothingList;
    }

    public void setProductClothingList(List<ProductClothing> productClothingList) {
        this.productClothingList = productClothingList;
    }
}
