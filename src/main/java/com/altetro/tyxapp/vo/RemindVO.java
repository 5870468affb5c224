/*
 * Holds one reminder record for a stop on a bus line. It links a user to a line, a site and a bus,
 * and carries the alert text shown for that reminder. The class is Serializable, so the whole
 * object can travel in an Intent or Bundle. Getters cover every field, but only the line and site
 * fields have setters.
 */
package com.altetro.tyxapp.vo;

import java.io.Serializable;

/**
 * Desc 提醒vo
 */
public class RemindVO implements Serializable{
   int id;
   int userId;

    int lineId;
    String lineName;
    String beginSite;
    String endSite;
    int siteId;
    String siteName;
    /**
     * busId is held as a String, unlike the int ids around it.
     */
    String busId;
    int type;
    int state;
    // 提醒通知内容
    String siteAlert;
    String carNo;
    long created ;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public int getLineId() {
        return lineId;
    }

    public int getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getBusId() {
        return busId;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public String getSiteAlert() {
        return siteAlert;
    }

    public String getCarNo() {
        return carNo;
    }

    public long getCreated() {
        return created;
    }

    public String getLineName() {
        return lineName;
    }

    public String getBeginSite() {
        return beginSite;
    }

    public String getEndSite() {
        return endSite;
    }

    /**
     * Only the line and site fields can be set from outside the package, so the other fields must
     * come from same-package code or from reflection-based filling such as deserialization.
     */
    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setBeginSite(String beginSite) {
        this.beginSite = beginSite;
    }

    public void setEndSite(String endSite) {
        this.endSite = endSite;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }
}
