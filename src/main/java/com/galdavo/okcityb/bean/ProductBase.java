/*
 * Holds one order-detail line through plain getters and setters. Prices are doubles and the
 * quantity is an int, and nothing is computed or checked.
 */
package com.galdavo.okcityb.bean;

/**
 * One line of an order's details (checkout, order info).
 */
public class ProductBase {
    private String name;
    private double price;
    private double discountPrice;
    /**
     * A whole count, while price and discountPrice are doubles; a line total such as price 12.5
     * times amount 3, which is 37.5, is not kept here and must be computed by the reader.
     */
    private int amount;
    private String color;
    private String size;
    /**
     * Stored as a plain string with no format check; null until set.
     */
    private String imgURL;
    private String payMethod;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }
}
