/*
 * Plain holder for a member card's id, add time and image string, all kept as strings, each with a
 * getter and setter.
 */
package com.galdavo.okcityb.bean;

/**
 * Id, add time and logo image of a member card.
 */
public class GetCardID {
    private String id;
    private String addTime;
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
