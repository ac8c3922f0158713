/*
 * Holds four string values, cardStyle, cardDisconutStyle, cardTime and cardNum, each behind a
 * getter and setter with no validation or conversion.
 */
package com.galdavo.okcityb.bean;

public class MemberCardManager {
    /**
     * Every field stays null until set; cardTime and cardNum are text too, so ordering or
     * arithmetic on them needs parsing by the caller.
     */
    private String cardStyle;
    private String cardDisconutStyle;
    private String cardTime;
    private String cardNum;

    public String getCardStyle() {
        return cardStyle;
    }

    public void setCardStyle(String cardStyle) {
        this.cardStyle = cardStyle;
    }

    public String getCardDisconutStyle() {
        return cardDisconutStyle;
    }

    public void setCardDisconutStyle(String cardDisconutStyle) {
        this.cardDisconutStyle = cardDisconutStyle;
    }

    public String getCardTime() {
        return cardTime;
    }

    public void setCardTime(String cardTime) {
        this.cardTime = cardTime;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }
}
