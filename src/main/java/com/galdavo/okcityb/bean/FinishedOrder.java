/*
 * Pairs a string value with a list of OrderBase items; both are stored by reference as given and
 * are null until their setters run.
 */
package com.galdavo.okcityb.bean;

import java.util.List;

/**
 * 获取已结订单数据类
 */

public class FinishedOrder {
    private String data;
    private List<OrderBase> orderBaseList;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public List<OrderBase> getOrderBaseList() {
        return orderBaseList;
    }

    public void setOrderBaseList(List<OrderBase> orderBaseList) {
        this.orderBaseList = orderBaseList;
    }
}
