package com.galdavo.okcityb.bean;

/**
 * A service product. Its active_name is kept in discount.
 */
public class ProductService {
    private String id;
    private String cid;
    private String pid;
    private String sid;
    private String name;
    private double price;
    private double discountPrice;
    private String description;
    private String avatar;
    private String addTime;
    private String activity;
    private String discount;
    private String is_show;
    private String use_card;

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

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public void setUse_card(String use_card) {
        this.use_card = use_card;
    }

    /**
     * Products are equal when their ids match, so a product of an order read back from the
     * server matches the menu product it stands for. obj must be a non-null ProductService, and both
     * ids must be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        ProductService p = (ProductService) obj;
        return p.getId().equals(getId());
    }
}
