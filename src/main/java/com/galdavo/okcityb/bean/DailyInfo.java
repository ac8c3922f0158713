/*
 * Holds four daily order figures, all as strings, behind getter and setter pairs; nothing here
 * parses or totals them, so a caller doing arithmetic must convert the text itself.
 */
package com.galdavo.okcityb.bean;

public class DailyInfo {
    /**
     * Every field stays null until its setter runs, so readers must handle a missing value.
     */
    private String orderCountAll;
    private String orderTurnover;
    private String orderCountEd;
    private String orderCountIng;

    public String getOrderCountAll() {
        return orderCountAll;
    }

    public void setOrderCountAll(String orderCountAll) {
        this.orderCountAll = orderCountAll;
    }

    public String getOrderCountEd() {
        return orderCountEd;
    }

    public void setOrderCountEd(String orderCountEd) {
        this.orderCountEd = orderCountEd;
    }

    public String getOrderCountIng() {
        return orderCountIng;
    }

    public void setOrderCountIng(String orderCountIng) {
        this.orderCountIng = orderCountIng;
    }

    public String getOrderTurnover() {
        return orderTurnover;
    }

    public void setOrderTurnover(String orderTurnover) {
        this.orderTurnover = orderTurnover;
    }
}
