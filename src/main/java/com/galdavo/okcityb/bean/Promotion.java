/*
 * Holds one promotion as strings plus a list of rule texts, set and read through plain getters and
 * setters. Dates and status are not parsed or checked, so their format is whatever the filler
 * supplies.
 */
package com.galdavo.okcityb.bean;

import java.util.List;

/**
 * One promotion (活动) with its rules as texts.
 */
public class Promotion {
    private String id;
    private String pid;
    private String type;
    private String content;
    /**
     * Plain strings, so an order compared as text matches date order only when both values share a
     * zero-padded year-first format.
     */
    private String startDate;
    private String endDate;
    /**
     * status and statusStr are set separately; nothing ties one to the other.
     */
    private String status;
    private String statusStr;
    /**
     * Stored and returned as the same reference; null until setRules is called.
     */
    private List<String> rules;

    public void setId(String id) {
        this.id = id;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public List<String> getRules() {
        return rules;
    }

    public void setRules(List<String> rules) {
        this.rules = rules;
    }
}
