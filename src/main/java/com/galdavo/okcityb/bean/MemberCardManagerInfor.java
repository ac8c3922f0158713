/*
 * Holds thirteen string fields for one card record, each with a plain getter and setter, and does
 * no parsing, validation or conversion. Values that AddDiscountCardInfor keeps as numbers, such as
 * price as a float and life_time as an int, are plain text here, so moving data between the two
 * classes needs explicit parsing or formatting.
 */
package com.galdavo.okcityb.bean;

public class MemberCardManagerInfor {
    /**
     * price is text, so a value such as 12.50 must be parsed, for example with Float.parseFloat,
     * before it can go into AddDiscountCardInfor; a null price makes that parse throw
     * NullPointerException and a blank one NumberFormatException.
     */
    private String price;
    private String logo_img;
    private String president_id;
    private String id;
    private String card_name;
    private String card_type;
    private String reviewed;
    private String life_time;
    private String remain;
    private String discount_type;
    private String rule;
    private String get_method;
    /**
     * add_time is stored as given; no date parsing or formatting happens in this class.
     */
    private String add_time;

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getReviewed() {
        return reviewed;
    }

    public void setReviewed(String reviewed) {
        this.reviewed = reviewed;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLogo_img() {
        return logo_img;
    }

    public void setLogo_img(String logo_img) {
        this.logo_img = logo_img;
    }

    public String getPresident_id() {
        return president_id;
    }

    public void setPresident_id(String president_id) {
        this.president_id = president_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public String getLife_time() {
        return life_time;
    }

    public void setLife_time(String life_time) {
        this.life_time = life_time;
    }

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public String getDiscount_type() {
        return discount_type;
    }

    public void setDiscount_type(String discount_type) {
        this.discount_type = discount_type;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getGet_method() {
        return get_method;
    }

    public void setGet_method(String get_method) {
        this.get_method = get_method;
    }
}
