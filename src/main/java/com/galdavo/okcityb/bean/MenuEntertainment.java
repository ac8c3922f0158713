/*
 * Wraps one list of CategoryEntertainment entries behind a getter and setter; the list is kept by
 * reference, so changes through the returned list change this object, and it is null until set.
 */
package com.galdavo.okcityb.bean;

import java.util.List;

public class MenuEntertainment {
    private List<CategoryEntertainment> categoryEntertainmentList;

    public List<CategoryEntertainment> getCategoryEntertainmentList() {
        return categoryEntertainmentList;
    }

    public void setCategoryEntertainmentList(List<CategoryEntertainment> categoryEntertainmentList) {
        this.categoryEntertainmentList = categoryEntertainmentList;
    }
}
