/*
 * Aggregates seven groups of values, one object each of GetAddTimeNum, GetAgeNum, GetAverCostNum,
 * GetCountTimeRes, GetDurationNum, GetSexNum and GetShowCardNum, each exposed through a getter and
 * setter. Because every field name itself begins with get, the accessors read getGet..., for
 * example field getAgeNum gives getGetAgeNum.
 */
package com.galdavo.okcityb.bean;

public class MemberData {
    /**
     * Each group is null until its setter runs, so a caller must check getGetAgeNum() for null
     * before calling getShibatoershiwu() on it; groups are held by reference, so changes made to
     * them elsewhere show here.
     */
    private GetAddTimeNum getAddTimeNum;
    private GetAgeNum getAgeNum;
    private GetAverCostNum getAverCostNum;
    private GetCountTimeRes getCountTimeRes;
    private GetDurationNum getDurationNum;
    private GetSexNum getSexNum;
    private GetShowCardNum getShowCardNum;


    public GetShowCardNum getGetShowCardNum() {
        return getShowCardNum;
    }

    public void setGetShowCardNum(GetShowCardNum getShowCardNum) {
        this.getShowCardNum = getShowCardNum;
    }

    public GetSexNum getGetSexNum() {
        return getSexNum;
    }

    public void setGetSexNum(GetSexNum getSexNum) {
        this.getSexNum = getSexNum;
    }

    public GetAgeNum getGetAgeNum() {
        return getAgeNum;
    }

    public void setGetAgeNum(GetAgeNum getAgeNum) {
        this.getAgeNum = getAgeNum;
    }

    public GetAddTimeNum getGetAddTimeNum() {
        return getAddTimeNum;
    }

    public void setGetAddTimeNum(GetAddTimeNum getAddTimeNum) {
        this.getAddTimeNum = getAddTimeNum;
    }

    public GetDurationNum getGetDurationNum() {
        return getDurationNum;
    }

    public void setGetDurationNum(GetDurationNum getDurationNum) {
        this.getDurationNum = getDurationNum;
    }

    public GetAverCostNum getGetAverCostNum() {
        return getAverCostNum;
    }

    public void setGetAverCostNum(GetAverCostNum getAverCostNum) {
        this.getAverCostNum = getAverCostNum;
    }

    public GetCountTimeRes getGetCountTimeRes() {
        return getCountTimeRes;
    }

    public void setGetCountTimeRes(GetCountTimeRes getCountTimeRes) {
        this.getCountTimeRes = getCountTimeRes;
    }



}
