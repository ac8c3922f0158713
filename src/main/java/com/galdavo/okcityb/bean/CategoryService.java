/*
 * Data holder for a service category: its id, its name and the ProductService items under it. The
 * list is stored and returned by reference, with no copy made.
 */
package com.galdavo.okcityb.bean;

import java.util.List;

/**
 * One service category and its products.
 */
public class CategoryService {
    private String id;
    private String name;
    private List<ProductService> productServiceList;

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

    public List<ProductService> getProductServiceList() {
        return productServiceList;
    }

    public void setProductServiceList(List<ProductService> productServiceList) {
        this.productServiceList = productServiceList;
    }
}
