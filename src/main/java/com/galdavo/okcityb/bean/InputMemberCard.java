/*
 * Holds three string values, card_num, card_rule and activity_pay, each with a getter and setter;
 * all are null until set and stored as given, so even a numeric card_num stays text.
 */
package com.galdavo.okcityb.bean;

public class InputMemberCard {
    private String card_num;
    private String card_rule;
    private String activity_pay;

    public String getCard_num() {
        return card_num;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }

    public String getCard_rule() {
        return card_rule;
    }

    public void setCard_rule(String card_rule) {
        this.card_rule = card_rule;
    }

    public String getActivity_pay() {
        return activity_pay;
    }

    public void setActivity_pay(String activity_pay) {
        this.activity_pay = activity_pay;
    }
}
