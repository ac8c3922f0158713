package com.galdavo.okcityb.bean;

/**
 * 男女比例: the member counts of each sex, kept as strings.
 */
public class GetSexNum {
    private String boy;
    private String girl;

    public String getBoy() {
        return boy;
    }

    public void setBoy(String boy) {
        this.boy = boy;
    }

    public String getGirl() {
        return girl;
    }

    public void setGirl(String girl) {
        this.girl = girl;
    }
}
