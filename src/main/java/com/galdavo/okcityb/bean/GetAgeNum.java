/*
 * Holds four string values, each with its own getter and setter, and is one of the groups carried
 * by MemberData; no conversion or check happens here.
 */
package com.galdavo.okcityb.bean;

public class GetAgeNum {
    /**
     * Each field is null until its setter is called, and setting one never touches the others, so
     * a partly filled object is possible.
     */
    private String shibatoershiwu;
    private String ershiliutosanshiwu;
    private String sanshiliutisishiwu;
    private String sishiwuyishang;

    public String getShibatoershiwu() {
        return shibatoershiwu;
    }

    public void setShibatoershiwu(String shibatoershiwu) {
        this.shibatoershiwu = shibatoershiwu;
    }

    public String getErshiliutosanshiwu() {
        return ershiliutosanshiwu;
    }

    public void setErshiliutosanshiwu(String ershiliutosanshiwu) {
        this.ershiliutosanshiwu = ershiliutosanshiwu;
    }

    public String getSanshiliutisishiwu() {
        return sanshiliutisishiwu;
    }

    public void setSanshiliutisishiwu(String sanshiliutisishiwu) {
        this.sanshiliutisishiwu = sanshiliutisishiwu;
    }

    public String getSishiwuyishang() {
        return sishiwuyishang;
    }

    public void setSishiwuyishang(String sishiwuyishang) {
        this.sishiwuyishang = sishiwuyishang;
    }
}
