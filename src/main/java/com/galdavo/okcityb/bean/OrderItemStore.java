/*
 * Pairs a ProductStore with an int quantity; two items are equal when their products' ids are
 * equal, whatever their numbers.
 */
package com.galdavo.okcityb.bean;

public class OrderItemStore {
    private ProductStore productStore;
    private int number;

    public OrderItemStore(){
    }

    public OrderItemStore(ProductStore productStore, int number){
        this.productStore=productStore;
        this.number=number;
    }

    public ProductStore getProductStore() {
        return productStore;
    }

    public void setProductStore( ProductStore productStore) {
        this.productStore = productStore;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * The argument is cast without a check, so it must be an OrderItemStore, and both items must
     * already hold a product, with the argument's id non-null.
     */
    @Override
    public boolean equals(Object obj) {
        OrderItemStore o= (OrderItemStore) obj;
        return o.getProductStore().getId().equals(getProductStore().getId());
    }
}
