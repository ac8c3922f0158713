/*
 * Data holder for an entertainment category: its id, its name and the ProductEntertainment items
 * under it. Both the setter and the getter pass the list by reference, so edits made through
 * either one show up here.
 */
package com.galdavo.okcityb.bean;

import java.util.List;

/**
 * One entertainment category and its products.
 */
public class CategoryEntertainment {
    private String id;
    private String name;
    private List<ProductEntertainment> productEntertainmentList;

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

    public List<ProductEntertainment> getProductEntertainmentList() {
        return productEntertainmentList;
    }

    public void setProductEntertainmentList(List<ProductEntertainment> productEntertainmentList) {
        this.productEntertainmentList = productEntertainmentList;
    }
}
