/*
 * Holds a checkout: the price totals as doubles, the member card number, rule and discount as
 * strings, a description, the order status and the product lines. It has plain getters and setters
 * and no logic, so any derived value must be computed by its callers.
 */
package com.galdavo.okcityb.bean;

import java.util.List;

/**
 * 结账信息: totals of an order (totalPrice before, discountPrice after discount), the member card
 * used and the order lines.
 */
public class CheckoutInfo {
    /**
     * The amounts are doubles, so adding prices can leave binary rounding noise. For example, 0.1
     * + 0.2 gives 0.30000000000000004, so the value has to be formatted to show exact cents.
     */
    private double totalPrice;
    private double discountPrice;
    private double promotionPrice;
    private String card_num;
    private String card_rule;
    private String discount;
    private String description;
    private String order_status;
    /**
     * The product lines are stored and returned by reference, so edits made through the getter
     * change this checkout.
     */
    private List<ProductBase> productBaseList;

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public double getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(double promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public String getCard_num() {
        return card_num;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }

    public String getCard_rule() {
        return card_rule;
    }

    public void setCard_rule(String card_rule) {
        this.card_rule = card_rule;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public List<ProductBase> getProductBaseList() {
        return productBaseList;
    }

    public void setProductBaseList(List<ProductBase> productBaseList) {
        this.productBaseList = productBaseList;
    }
}
