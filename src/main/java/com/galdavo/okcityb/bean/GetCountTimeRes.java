/*
 * Holds three string values, each with a getter and setter, as one of the groups in MemberData;
 * every field is null until set and nothing is parsed or checked.
 */
package com.galdavo.okcityb.bean;

public class GetCountTimeRes {
    private String yici;
    private String ertowuci;
    private String wuciyishang;

    public String getYici() {
        return yici;
    }

    public void setYici(String yici) {
        this.yici = yici;
    }

    public String getErtowuci() {
        return ertowuci;
    }

    public void setErtowuci(String ertowuci) {
        this.ertowuci = ertowuci;
    }

    public String getWuciyishang() {
        return wuciyishang;
    }

    public void setWuciyishang(String wuciyishang) {
        this.wuciyishang = wuciyishang;
    }
}
