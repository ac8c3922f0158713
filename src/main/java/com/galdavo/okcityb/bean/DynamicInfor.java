/*
 * Holds one text value behind a getter and setter; it is null until set.
 */
package com.galdavo.okcityb.bean;

public class DynamicInfor {
    private String dynamicText;

    public String getDynamicText() {
        return dynamicText;
    }

    public void setDynamicText(String dynamicText) {
        this.dynamicText = dynamicText;
    }
}
