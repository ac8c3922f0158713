/*
 * Wraps one list of CategoryClothing entries with a getter and setter; the list is held by
 * reference and is null until set.
 */
package com.galdavo.okcityb.bean;

import java.util.List;

public class MenuClothing {
        private List<CategoryClothing> categoryClothingList;

    public List<CategoryClothing> getCategoryClothingList() {
        return categoryClothingList;
    }

    public void setCategoryClothingList(List<CategoryClothing> categoryClothingList) {
        this.categoryClothingList = categoryClothingList;
    }
}
