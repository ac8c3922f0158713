/*
 * Carries the text of one popup line through plain getters and setters with no conversion or
 * checks. Whoever does arithmetic on price, num or stock must parse them first.
 */
package com.galdavo.okcityb.bean;

/**
 * One line of the clothing cart popup; every field is kept as a string.
 */
public class PopClothInfor {
    private String name;
    private String color;
    /**
     * price, num and stock hold numbers as text, so a null or non-numeric value reaches any parser
     * unchanged, and comparing "9" with "10" as strings orders them wrongly.
     */
    private String price;
    private String size;
    private String num;
    private String popId;
    private String stock;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPopId() {
        return popId;
    }

    public void setPopId(String popId) {
        this.popId = popId;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }
}
