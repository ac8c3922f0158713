/*
 * Holds one entertainment product as strings and two primitive double prices, with plain getters
 * and setters. It overrides equals to compare only ids, so collections that match by equals treat
 * two instances with the same id as the same product, whatever their other fields hold.
 */
package com.galdavo.okcityb.bean;

/**
 * An entertainment product.
 */
public class ProductEntertainment {
    private String id;
    private String cid;
    private String pid;
    private String sid;
    private String name;
    /**
     * Primitive doubles, so price and discountPrice read 0.0 when unset, unlike the boxed prices
     * of ProductClothing.
     */
    private double price;
    private double discountPrice;
    private String description;
    private String avatar;
    private String addTime;
    /**
     * activity and activityName are separate strings; nothing here keeps them consistent.
     */
    private String activity;
    private String activityName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * Products are equal when their ids match, so a product of an order read back from the
     * server matches the menu product it stands for. obj must be a non-null ProductEntertainment, and both
     * ids must be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        // An argument of another type throws ClassCastException here rather than returning false,
        // and a null obj throws NullPointerException on the next line.
        ProductEntertainment p = (ProductEntertainment) obj;
        // Only ids are compared, so products with id "a" priced 10.0 and 8.0 are equal, and that
        // is the match List.contains and indexOf use.
        return p.getId().equals(getId());
    }
}
