/*
 * Holds one member and their card, with every value, including amounts and dates, kept as a
 * string. getPy is the only getter; the other fields are set through setters alone.
 */
package com.galdavo.okcityb.bean;

/**
 * One member of the shop and the card they hold; every field is kept as a string.
 */
public class MemberManagerInfor {
    private String id;
    private String real_name;
    private String card_num;
    private String card_type;
    private String card_type_str;
    /**
     * Price, total and balance are strings, so arithmetic needs parsing first: for example,
     * Double.parseDouble turns "12.50" into 12.5.
     */
    private String price;
    private String total;
    private String balance;
    private String activation_time;
    private String life_time;
    private String py;
    private String shared;

    public void setId(String id) {
        this.id = id;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public void setCard_type_str(String card_type_str) {
        this.card_type_str = card_type_str;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setActivation_time(String activation_time) {
        this.activation_time = activation_time;
    }

    public void setLife_time(String life_time) {
        this.life_time = life_time;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public void setShared(String shared) {
        this.shared = shared;
    }
}
