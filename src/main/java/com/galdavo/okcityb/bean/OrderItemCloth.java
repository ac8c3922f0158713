/*
 * Pairs a ProductClothing with an int quantity and treats two items as equal when their products
 * share an id.
 */
package com.galdavo.okcityb.bean;

public class OrderItemCloth {
    private ProductClothing productClothing;
    private int number;
    /**
     * This is the only constructor, so both a product and a number must be supplied to create an
     * item.
     */
    public OrderItemCloth(ProductClothing productClothing,int number){
        this.productClothing=productClothing;
        this.number=number;
    }

    public ProductClothing getProductClothing() {
        return productClothing;
    }

    public void setProductClothing(ProductClothing productClothing) {
        this.productClothing = productClothing;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Equality ignores number: an item with 1 and one with 3 of the same product are equal, so
     * List.indexOf finds the existing entry; the argument must be an OrderItemCloth whose product
     * id is non-null.
     */
    @Override
    public boolean equals(Object obj) {
        OrderItemCloth o= (OrderItemCloth) obj;
        return o.getProductClothing().getId().equals(getProductClothing().getId());
    }
}
