/*
 * Wraps one list of CategoryService entries behind a getter and setter; the list is held by
 * reference and null until set.
 */
package com.galdavo.okcityb.bean;

import java.util.List;

public class MenuService {
    private List<CategoryService> categoryServiceList;

    public List<CategoryService> getCategoryServiceList() {
        return categoryServiceList;
    }

    public void setCategoryServiceList(List<CategoryService> categoryServiceList) {
        this.categoryServiceList = categoryServiceList;
    }
}
