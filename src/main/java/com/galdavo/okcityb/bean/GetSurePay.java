package com.galdavo.okcityb.bean;

/**
 * An order waiting for payment confirmation (status "5"); only the count of these is used.
 */
public class GetSurePay {
    private String orderStatus;

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
}
