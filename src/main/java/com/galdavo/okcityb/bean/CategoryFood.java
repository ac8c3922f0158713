/*
 * Groups a name, an id and a list of ProductFood entries, and makes two instances equal when their
 * names match.
 */
package com.galdavo.okcityb.bean;

import java.util.List;

public class CategoryFood
{
    private String name;
    private String id;
    /**
     * The list is stored by reference as passed in, so later changes through the caller's list
     * show here; the two-argument constructor leaves id null.
     */
    private List<ProductFood> productFoods;

    public CategoryFood() {
    }

    public CategoryFood(String name, List<ProductFood> productFoods) {
        this.name = name;
        this.productFoods = productFoods;
    }

    public CategoryFood(String name, String id, List<ProductFood> productFoods) {
        this.name = name;
        this.id = id;
        this.productFoods = productFoods;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<ProductFood> getProductFoods() {
        return productFoods;
    }

    public void setProductFoods(List<ProductFood> productFoods) {
        this.productFoods = productFoods;
    }

    /**
     * The argument is cast without a type check and must have a non-null name; id and products are
     * ignored, so two categories both named Drinks with different ids are equal, and List.contains
     * or indexOf on a list of categories matches by name alone.
     */
    @Override
    public boolean equals(Object o) {
        CategoryFood c= (CategoryFood) o;
        return c.getName().equals(getName());
    }
}
