/*
 * Three string values with getter and setter pairs, forming one of MemberData's groups; each is
 * stored exactly as given, null until set, with no parsing.
 */
package com.galdavo.okcityb.bean;

public class GetDurationNum {
    private String oneh;
    private String onehtotowh;
    private String overtowh;

    public String getOneh() {
        return oneh;
    }

    public void setOneh(String oneh) {
        this.oneh = oneh;
    }

    public String getOnehtotowh() {
        return onehtotowh;
    }

    public void setOnehtotowh(String onehtotowh) {
        this.onehtotowh = onehtotowh;
    }

    public String getOvertowh() {
        return overtowh;
    }

    public void setOvertowh(String overtowh) {
        this.overtowh = overtowh;
    }
}
