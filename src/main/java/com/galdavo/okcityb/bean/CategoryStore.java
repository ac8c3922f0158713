/*
 * Data holder for a store category: its id, its name and the ProductStore items under it. The list
 * is kept by reference, so callers share it.
 */
package com.galdavo.okcityb.bean;

import java.util.List;

/**
 * One store category and its products.
 */
public class CategoryStore {
    private String id;
    private String name;
    private List<ProductStore> productStoreList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ProductStore> getProductStoreList() {
        return productStoreList;
    }

    public void setProductStoreList(List<ProductStore> productStoreList) {
        this.productStoreList = productStoreList;
    }
}
