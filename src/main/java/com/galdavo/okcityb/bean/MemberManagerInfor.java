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
    private String price;
    private String total;
    private String balance;
    private String activation_time;
    private String life_time;
    private String py;
    private String shared;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getCard_num() {
        return card_num;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public String getCard_type_str() {
        return card_type_str;
    }

    public void setCard_type_str(String card_type_str) {
        this.card_type_str = card_type_str;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getActivation_time() {
        return activation_time;
    }

    public void setActivation_time(String activation_time) {
        this.activation_time = activation_time;
    }

    public String getLife_time() {
        return life_time;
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

    public String getShared() {
        return shared;
    }

    public void setShared(String shared) {
        this.shared = shared;
    }
}
