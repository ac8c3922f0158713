/*
 * Holds three string values, turnover, reward and total_profit, each with a getter and setter;
 * total_profit is stored as given and is not computed from the other two here.
 */
package com.galdavo.okcityb.bean;

public class GetEarnings {
    private String turnover;
    private String reward;
    private String total_profit;

    public String getTurnover() {
        return turnover;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getTotal_profit() {
        return total_profit;
    }

    public void setTotal_profit(String total_profit) {
        this.total_profit = total_profit;
    }
}
