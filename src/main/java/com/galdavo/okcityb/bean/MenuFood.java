/*
 * Wraps the list of CategoryFood entries, set either through the one-argument constructor or
 * setCategories.
 */
package com.galdavo.okcityb.bean;

import java.util.List;

public class MenuFood {
    /*
 *
 * 解析JSONArray
 * JSONArray -> List<CategoryFood>, key:"categories"
 * */
    private List<CategoryFood> categories;

    /**
     * The no-argument constructor leaves categories null, so the list must be set before anyone
     * iterates it.
     */
    public MenuFood() {
    }

    public MenuFood(List<CategoryFood> categories) {
        this.categories = categories;
    }

    public List<CategoryFood> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoryFood> categories) {
        this.categories = categories;
    }
}
