/*
 * Pairs a ProductEntertainment, held in the field named productStore, with an int quantity; two
 * items are equal when their products have the same id.
 */
package com.galdavo.okcityb.bean;

public class OrderItemEntertainment {
    private ProductEntertainment productStore;
    private int number;

    public OrderItemEntertainment(){
    }

    public OrderItemEntertainment(ProductEntertainment productStore, int number){
        this.productStore=productStore;
        this.number=number;
    }

    public ProductEntertainment getProductStore() {
        return productStore;
    }

    public void setProductStore( ProductEntertainment productStore) {
        this.productStore = productStore;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * number is not compared, so quantities 2 and 5 of one product still match; the argument is
     * cast unchecked, both items need a product set, and the argument's product id must be
     * non-null.
     */
    @Override
    public boolean equals(Object obj) {
        OrderItemEntertainment o= (OrderItemEntertainment) obj;
        return o.getProductStore().getId().equals(getProductStore().getId());
    }
}
