/*
 * Holds four independent string values, each behind its own getter and setter; nothing parses,
 * sums or validates them, so the text is passed on exactly as it was set.
 */
package com.galdavo.okcityb.bean;

public class GetAddTimeNum {
    /**
     * All four fields are null until set, so callers reading them for display or arithmetic must
     * handle null.
     */
    private String shitoshisi;
    private String shisitoshiqi;
    private String shiqitoershi;
    private String ershiyihou;

    public String getShitoshisi() {
        return shitoshisi;
    }

    public void setShitoshisi(String shitoshisi) {
        this.shitoshisi = shitoshisi;
    }

    public String getShisitoshiqi() {
        return shisitoshiqi;
    }

    public void setShisitoshiqi(String shisitoshiqi) {
        this.shisitoshiqi = shisitoshiqi;
    }

    public String getShiqitoershi() {
        return shiqitoershi;
    }

    public void setShiqitoershi(String shiqitoershi) {
        this.shiqitoershi = shiqitoershi;
    }

    public String getErshiyihou() {
        return ershiyihou;
    }

    public void setErshiyihou(String ershiyihou) {
        this.ershiyihou = ershiyihou;
    }
}
