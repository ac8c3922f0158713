package com.galdavo.okcityb.bean;

/**
 * One industry (id and name) of the login reply.
 */
public class IndustryList {
    private String id;
    private String name;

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
}
