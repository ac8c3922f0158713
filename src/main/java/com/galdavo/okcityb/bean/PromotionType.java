/*
 * Holds one promotion kind as three strings through plain getters and setters, with no checks or
 * conversion.
 */
package com.galdavo.okcityb.bean;

/**
 * One kind of promotion: id, type (true_name) and display name.
 */
public class PromotionType {
    private String id;
    /**
     * type and name are independent; nothing here maps a type value to its display name.
     */
    private String type;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
