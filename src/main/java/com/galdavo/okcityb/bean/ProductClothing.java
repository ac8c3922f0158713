/*
 * Holds one clothing product as strings, two boxed prices, a list of image strings and a list of
 * StockClothing sizes, each with its own size, stock text and ordered amount. Getters and setters
 * pass values through unchanged. Unlike ProductEntertainment, this class keeps Object's identity
 * equals, so two instances with the same id are not equal, and List.contains or indexOf find only
 * the exact instance.
 */
package com.galdavo.okcityb.bean;

import java.util.List;

/**
 * A clothing product. Prices are boxed Doubles; stockClothings holds the sizes.
 */
public class ProductClothing {
    private String id;
    private String cid;
    private String pid;
    private String name;
    /**
     * Boxed, so price and discountPrice are null until set, and unboxing a null throws
     * NullPointerException, as in double p = getPrice() on a fresh object.
     */
    private Double price;
    private Double discountPrice;
    private String is_show;
    private String use_card;
    private String description;
    /**
     * Holds the caller's list itself; null until setAvatarList is called.
     */
    private List<String> avatarList;
    private String color;
    private String wash;
    private String number;
    private String fabric;
    private String addTime;
    private String activeName;
    /**
     * Each element carries one size's stock as text and its ordered amount as an int, so the
     * quantity of this product in an order is spread across these entries.
     */
    private List<StockClothing> stockClothings;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * May return null, not 0.0, when no price was set.
     */
    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(Double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public void setUse_card(String use_card) {
        this.use_card = use_card;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getAvatarList() {
        return avatarList;
    }

    public void setAvatarList(List<String> avatarList) {
        this.avatarList = avatarList;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getWash() {
        return wash;
    }

    public void setWash(String wash) {
        this.wash = wash;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getFabric() {
        return fabric;
    }

    public void setFabric(String fabric) {
        this.fabric = fabric;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getActiveName() {
        return activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    /**
     * Returns the stored list directly, so changing an entry's amount through it changes this
     * product.
     */
    public List<StockClothing> getStockClothings() {
        return stockClothings;
    }

    public void setStockClothings(List<StockClothing> stockClothings) {
        this.stockClothings = stockClothings;
    }
}
