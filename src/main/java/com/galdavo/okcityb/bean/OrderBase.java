/*
 * Holds one order with every field as a string: ids, number, table, amounts, times and status.
 * FinishedOrderAdapter shows the table, add time and trueAmount of each finished order. Because
 * the amounts are strings, sums and comparisons need parsing first, since comparing them as text
 * puts "100" before "20".
 */
package com.galdavo.okcityb.bean;

/**
 * One order of a list (in progress or finished); every field is kept as a string.
 */
public class OrderBase {
    private String id;
    private String uid;
    private String pid;
    private String number;
    private String table;
    private String discountAmount;
    private String amount;
    private String addTime;
    private String status;
    private String manual;
    private String discount;
    private String time;
    /**
     * This is the amount FinishedOrderAdapter shows with a ¥ prefix. It is a separate field from
     * amount and discountAmount, which that adapter does not display.
     */
    private String trueAmount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setManual(String manual) {
        this.manual = manual;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTrueAmount() {
        return trueAmount;
    }

    public void setTrueAmount(String trueAmount) {
        this.trueAmount = trueAmount;
    }
}
