/*
 * Carries seven independent lists through plain getters and setters: two lists of strings and five
 * lists of string-keyed maps whose keys this class does not fix. Each setter stores the caller's
 * list itself, so later edits to that list show through the matching getter, and every list stays
 * null until its setter runs.
 */
package com.galdavo.okcityb.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PreciseBean {

    private ArrayList<String> sexList;
    /**
     * One map per entry, with values typed as Object, so readers must cast each value to whatever
     * type the producer put in.
     */
    private List<HashMap<String, Object>> ageList;
    private List<HashMap<String, Object>> aver_costList;
    private List<HashMap<String, Object>> pay_periodList;
    private List<HashMap<String, Object>> durationList;
    private List<HashMap<String, Object>> pay_timeList;
    /**
     * Declared as ArrayList like sexList, unlike the five map lists, so callers must pass that
     * concrete type.
     */
    private ArrayList<String> card_typeList;

    public ArrayList<String> getSexList() {
        return sexList;
    }

    public void setSexList(ArrayList<String> sexList) {
        this.sexList = sexList;
    }

    public List<HashMap<String, Object>> getAgeList() {
        return ageList;
    }

    public void setAgeList(List<HashMap<String, Object>> ageList) {
        this.ageList = ageList;
    }

    public List<HashMap<String, Object>> getAver_costList() {
        return aver_costList;
    }

    public void setAver_costList(List<HashMap<String, Object>> aver_costList) {
        this.aver_costList = aver_costList;
    }

    public List<HashMap<String, Object>> getPay_periodList() {
        return pay_periodList;
    }

    public void setPay_periodList(List<HashMap<String, Object>> pay_periodList) {
        this.pay_periodList = pay_periodList;
    }

    public List<HashMap<String, Object>> getDurationList() {
        return durationList;
    }

    public void setDurationList(List<HashMap<String, Object>> durationList) {
        this.durationList = durationList;
    }

    public List<HashMap<String, Object>> getPay_timeList() {
        return pay_timeList;
    }

    public void setPay_timeList(List<HashMap<String, Object>> pay_timeList) {
        this.pay_timeList = pay_timeList;
    }

    public ArrayList<String> getCard_typeList() {
        return card_typeList;
    }

    public void setCard_typeList(ArrayList<String> card_typeList) {
        this.card_typeList = card_typeList;
    }
}
