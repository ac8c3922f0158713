package com.galdavo.okcityb.bean;

/**
 * A food product. Prices are kept as strings, as the server sends them.
 */
public class ProductFood {
    private String id;
    private String name;
    private String price;
    private String discountPrice;
    private String avatar;
    private String describe;
    private String activeName;
    private String usingRule;
    private String is_show;
    private String use_card;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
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

    public String getUsingRule() {
        return usingRule;
    }

    public void setUsingRule(String usingRule) {
        this.usingRule = usingRule;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public void setUse_card(String use_card) {
        this.use_card = use_card;
    }

    /**
     * Products are equal when their ids match, so a product of an order read back from the
     * server matches the menu product it stands for. obj must be a non-null ProductFood, and both
     * ids must be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        ProductFood p = (ProductFood) obj;
        return p.getId().equals(getId());
    }
}
