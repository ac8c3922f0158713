/*
 * Pairs a ProductService with an int quantity; although the field is productService, its accessors
 * and constructor parameter use the name productStore, and equality compares the products' ids
 * only.
 */
package com.galdavo.okcityb.bean;

public class OrderItemService {
    private ProductService productService;
    private int number;

    public OrderItemService(){
    }

    public OrderItemService(ProductService productStore, int number){
        this.productService=productStore;
        this.number=number;
    }

    public ProductService getProductStore() {
        return productService;
    }

    public void setProductStore( ProductService productStore) {
        this.productService = productStore;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Quantity is ignored in the match, so items with 1 and 4 of one service are equal; the
     * argument must be an OrderItemService.
     */
    @Override
    public boolean equals(Object obj) {
        OrderItemService o= (OrderItemService) obj;
        return o.getProductStore().getId().equals(getProductStore().getId());
    }
}
