/*
 * Pairs a ProductFood with an int quantity and matches two items by product id alone, so a list of
 * items can be searched for a product regardless of quantity.
 */
package com.galdavo.okcityb.bean;

public class OrderItemFood {
    private ProductFood productFood;
    private int number;

    /**
     * Leaves productFood null and number 0; a product must be set before equals is used, since
     * equals calls getId on it.
     */
    public OrderItemFood(){
    }

    public OrderItemFood(ProductFood productFood, int number){
        this.productFood=productFood;
        this.number=number;
    }

    public ProductFood getProductFood() {
        return productFood;
    }

    public void setProductFood(ProductFood productFood) {
        this.productFood = productFood;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public boolean equals(Object obj) {
        OrderItemFood o= (OrderItemFood) obj;
        return o.getProductFood().getId().equals(getProductFood().getId());
    }


}
