/*
 * Pairs one OrderClothing with a list of OrderClothing entries, both created eagerly so the
 * getters return non-null values until a setter replaces them.
 */
package com.galdavo.okcityb.bean;

import java.util.ArrayList;
import java.util.List;

public class SuperOrderClothing {

    private OrderClothing orderClothing;
    private List<OrderClothing> orderClothingList;

    /**
     * Pre-fills eight separate instances so code can read or fill indexes 0 to 7 right away;
     * setOrderClothingList swaps the whole list, dropping this prefill.
     */
    public SuperOrderClothing() {
        orderClothing = new OrderClothing();
        orderClothingList = new ArrayList<>();
        orderClothingList.add(new OrderClothing());
        orderClothingList.add(new OrderClothing());
        orderClothingList.add(new OrderClothing());
        orderClothingList.add(new OrderClothing());
        orderClothingList.add(new OrderClothing());
        orderClothingList.add(new OrderClothing());
        orderClothingList.add(new OrderClothing());
        orderClothingList.add(new OrderClothing());
    }

    public OrderClothing getOrderClothing() {
        return orderClothing;
    }

    public void setOrderClothing(OrderClothing orderClothing) {
        this.orderClothing = orderClothing;
    }

    public List<OrderClothing> getOrderClothingList() {
        return orderClothingList;
    }

    public void setOrderClothingList(List<OrderClothing> orderClothingList) {
        this.orderClothingList = orderClothingList;
    }
}
