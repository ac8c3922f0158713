/*
 * Holds one search result, its number and date as strings and its paid amount as a double, all set
 * and read unchanged.
 */
package com.galdavo.okcityb.bean;

/**
 * One order found by date: its number, date and amount paid.
 */
public class SearchOrder {
    private String number;
    private String date;
    /**
     * Reads 0.0 until set, so a result whose amount was never filled shows as zero.
     */
    private double amount;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
