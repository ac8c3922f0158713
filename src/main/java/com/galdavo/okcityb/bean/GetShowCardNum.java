/*
 * Holds four string values with getter and setter pairs and is the group MemberData returns from
 * getGetShowCardNum; nothing is parsed or checked.
 */
package com.galdavo.okcityb.bean;

public class GetShowCardNum {
    /**
     * all_discount is kept independently of the other three fields; no code here sums or compares
     * them, so any agreement between them depends on whoever sets the values.
     */
    private String all_discount;
    private String time_discount;
    private String quota_discount;
    private String prepaid_discount;

    public String getAll_discount() {
        return all_discount;
    }

    public void setAll_discount(String all_discount) {
        this.all_discount = all_discount;
    }

    public String getTime_discount() {
        return time_discount;
    }

    public void setTime_discount(String time_discount) {
        this.time_discount = time_discount;
    }

    public String getQuota_discount() {
        return quota_discount;
    }

    public void setQuota_discount(String quota_discount) {
        this.quota_discount = quota_discount;
    }

    public String getPrepaid_discount() {
        return prepaid_discount;
    }

    public void setPrepaid_discount(String prepaid_discount) {
        this.prepaid_discount = prepaid_discount;
    }
}
