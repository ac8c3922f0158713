/*
 * Holds one list entry made of six string fields, among them id, president_id, contents and the
 * two audit fields audit_status and audit_status_str, each with a plain getter and setter.
 */
package com.galdavo.okcityb.bean;

public class GetDynamicListData {
    private String id;
    private String president_id;
    private String contents;
    /**
     * audit_status and audit_status_str are set independently and nothing here keeps them
     * consistent, so a caller updating one must update the other.
     */
    private String audit_status;
    private String audit_status_str;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPresident_id() {
        return president_id;
    }

    public void setPresident_id(String president_id) {
        this.president_id = president_id;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
    }

    public String getAudit_status_str() {
        return audit_status_str;
    }

    public void setAudit_status_str(String audit_status_str) {
        this.audit_status_str = audit_status_str;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
