/*
 * Carries a collected line's id, name, and first and last stations; only the name and the stations
 * have getters.
 */
package com.altetro.tyxapp.vo;

import java.io.Serializable;

/**
 * Desc 收藏的线路vo
 */
public class LineVo implements Serializable {
    int lineId;
    String lineName;
    String beginSite;
    String endSite;

    public String getLineName() {
        return lineName;
    }

    public String getBeginSite() {
        return beginSite;
    }

    public String getEndSite() {
        return endSite;
    }
}
