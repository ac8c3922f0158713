/*
 * Holds one string value, null until set, through a getter and setter.
 */
package com.galdavo.okcityb.bean;

public class PayMethod {
    private String PayMethod;

    public String getPayMethod() {
        return PayMethod;
    }

    public void setPayMethod(String payMethod) {
        PayMethod = payMethod;
    }
}
