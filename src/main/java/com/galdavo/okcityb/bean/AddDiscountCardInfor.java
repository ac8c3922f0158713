/*
 * Mutable holder with eight fields, each read and written through its own getter and setter, with
 * no validation, conversion or derived value between them.
 */
package com.galdavo.okcityb.bean;

public class AddDiscountCardInfor {
    /**
     * permanent, unlimit and online are plain strings, so any text, null included, is accepted,
     * and they stay null until their setters run.
     */
    private String permanent;
    /**
     * The int fields default to 0 and the float fields to 0.0 when never set, so an unset value
     * cannot be told apart from an explicit zero.
     */
    private int life_time;

    private String unlimit;
    private int circulation;
    private float price;
    private String card_name;
    private float discount;
    private String online;

    public String getPermanent() {
        return permanent;
    }

    public void setPermanent(String permanent) {
        this.permanent = permanent;
    }

    public int getLife_time() {
        return life_time;
    }

    public void setLife_time(int life_time) {
        this.life_time = life_time;
    }

    public String getUnlimit() {
        return unlimit;
    }

    public void setUnlimit(String unlimit) {
        this.unlimit = unlimit;
    }

    public int getCirculation() {
        return circulation;
    }

    public void setCirculation(int circulation) {
        this.circulation = circulation;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }
}
