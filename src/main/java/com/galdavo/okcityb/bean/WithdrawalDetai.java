/*
 * Holds one withdrawal record as three display strings for amount, time and status, each null
 * until set.
 */
package com.galdavo.okcityb.bean;

public class WithdrawalDetai {
    /**
     * Kept as a String, not a number, so any arithmetic on it needs parsing first.
     */
    private String withdraw_price;
    private String add_time_str;
    private String status_str;

    public String getWithdraw_price() {
        return withdraw_price;
    }

    public void setWithdraw_price(String withdraw_price) {
        this.withdraw_price = withdraw_price;
    }

    public String getAdd_time_str() {
        return add_time_str;
    }

    public void setAdd_time_str(String add_time_str) {
        this.add_time_str = add_time_str;
    }

    public String getStatus_str() {
        return status_str;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }
}
