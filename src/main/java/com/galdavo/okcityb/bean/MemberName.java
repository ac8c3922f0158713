package com.galdavo.okcityb.bean;

/**
 * The real name of one member.
 */
public class MemberName {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
