/*
 * Holds the login reply as strings plus the shop's industry list. Other code reads it through the
 * static AppConfig.loginStatus. getId is sent as president_id by the discount calculator and as
 * user_id by the WeChat payment request. The discount calculator also fills its sub-type spinner
 * from getIndustryLists.
 */
package com.galdavo.okcityb.bean;

import java.util.List;

/**
 * The login reply: shop type ("1" food .. "5" store), account, token and withdrawal settings.
 */
public class LoginStatus {
    private String type;
    private String name;
    private String trueType;
    private String accountType;
    private String id;
    private String status;
    private String code;
    private String message;
    private String token;
    private String withdraw;
    private String alipayNum;
    private String alipayPhone;
    private String withdraw_type;
    private String withdraw_bind_status;
    private String withdraw_card_num;
    private String withdraw_tel;
    /**
     * Kept by reference. Its order defines the spinner positions in the discount calculator, so it
     * must not be reordered while that screen is open.
     */
    private List<IndustryList> industryLists;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTrueType() {
        return trueType;
    }

    public void setTrueType(String trueType) {
        this.trueType = trueType;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setWithdraw(String withdraw) {
        this.withdraw = withdraw;
    }

    public String getAlipayNum() {
        return alipayNum;
    }

    public void setAlipayNum(String alipayNum) {
        this.alipayNum = alipayNum;
    }

    public void setAlipayPhone(String alipayPhone) {
        this.alipayPhone = alipayPhone;
    }

    public String getWithdraw_type() {
        return withdraw_type;
    }

    public void setWithdraw_type(String withdraw_type) {
        this.withdraw_type = withdraw_type;
    }

    public String getWithdraw_bind_status() {
        return withdraw_bind_status;
    }

    public void setWithdraw_bind_status(String withdraw_bind_status) {
        this.withdraw_bind_status = withdraw_bind_status;
    }

    public String getWithdraw_card_num() {
        return withdraw_card_num;
    }

    public void setWithdraw_card_num(String withdraw_card_num) {
        this.withdraw_card_num = withdraw_card_num;
    }

    public String getWithdraw_tel() {
        return withdraw_tel;
    }

    public void setWithdraw_tel(String withdraw_tel) {
        this.withdraw_tel = withdraw_tel;
    }

    /**
     * Returns the stored list itself. The discount screen iterates it with no null check, so it
     * has to be set before that screen opens.
     */
    public List<IndustryList> getIndustryLists() {
        return industryLists;
    }

    public void setIndustryLists(List<IndustryList> industryLists) {
        this.industryLists = industryLists;
    }
}
