/*
 * Wraps a single list of AddDercreaseCard items behind one getter and setter; the list is kept by
 * reference and is null until set.
 */
package com.galdavo.okcityb.bean;

import java.util.List;

public class DercreaseCardDiscout {
    private List<AddDercreaseCard> addDercreaseCard;

    public List<AddDercreaseCard> getAddDercreaseCard() {
        return addDercreaseCard;
    }

    public void setAddDercreaseCard(List<AddDercreaseCard> addDercreaseCard) {
        this.addDercreaseCard = addDercreaseCard;
    }
}
