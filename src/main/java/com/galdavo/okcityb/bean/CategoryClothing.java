/*
 * Data holder for a clothing category: its id, its name and the ProductClothing items under it.
 * The getter returns the stored list itself, so changes made through it affect this object.
 */
package com.galdavo.okcityb.bean;

import java.util.List;

/**
 * One clothing category and its products.
 */
public class CategoryClothing {
    private String id;
    private String name;
    private List<ProductClothing> productClothingList;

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

    public List<ProductClothing> getProductClothingList() {
        return productClothingList;
    }

    public void setProductClothingList(List<ProductClothing> productClothingList) {
        this.productClothingList = productClothingList;
    }
}
