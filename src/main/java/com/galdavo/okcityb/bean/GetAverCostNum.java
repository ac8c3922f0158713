/*
 * Holds four string values behind getter and setter pairs and is one of the groups held by
 * MemberData; the values are kept as text, so any numeric use needs parsing by the caller.
 */
package com.galdavo.okcityb.bean;

public class GetAverCostNum {
    /**
     * Fields start as null and are replaced wholesale by each setter call.
     */
    private String qishiyixia;
    private String qiyitoyibaiwu;
    private String yiwuyitosanbai;
    private String sanbailingyiyishang;

    public String getQishiyixia() {
        return qishiyixia;
    }

    public void setQishiyixia(String qishiyixia) {
        this.qishiyixia = qishiyixia;
    }

    public String getQiyitoyibaiwu() {
        return qiyitoyibaiwu;
    }

    public void setQiyitoyibaiwu(String qiyitoyibaiwu) {
        this.qiyitoyibaiwu = qiyitoyibaiwu;
    }

    public String getYiwuyitosanbai() {
        return yiwuyitosanbai;
    }

    public void setYiwuyitosanbai(String yiwuyitosanbai) {
        this.yiwuyitosanbai = yiwuyitosanbai;
    }

    public String getSanbailingyiyishang() {
        return sanbailingyiyishang;
    }

    public void setSanbailingyiyishang(String sanbailingyiyishang) {
        this.sanbailingyiyishang = sanbailingyiyishang;
    }
}
