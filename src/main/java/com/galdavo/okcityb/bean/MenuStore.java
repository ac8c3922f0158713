/*
 * Wraps one list of CategoryStore entries with a getter and setter, held by reference and null
 * until set.
 */
package com.galdavo.okcityb.bean;

import java.util.List;

public class MenuStore {
    private List<CategoryStore> categoryStoreList;

    public List<CategoryStore> getCategoryStoreList() {
        return categoryStoreList;
    }

    public void setCategoryStoreList(List<CategoryStore> categoryStoreList) {
        this.categoryStoreList = categoryStoreList;
    }
}
