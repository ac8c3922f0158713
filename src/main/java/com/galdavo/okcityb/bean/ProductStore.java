package com.galdavo.okcityb.bean;

/**
 * A store product.
 */
public class ProductStore {
    private String id;
    private String name;
    private double price;
    private double discountPrice;
    private String avatar;
    private String describe;
    private String activeName;
    private String activity;
    private String addTime;
    private String sid;
    private String pid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getActiveName() {
        return activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Products are equal when their ids match, so a product of an order read back from the
     * server matches the menu product it stands for. obj must be a non-null ProductStore, and both
     * ids must be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        ProductStore p = (ProductStore) obj;
        return p.getId().equals(getId());
    }
}
