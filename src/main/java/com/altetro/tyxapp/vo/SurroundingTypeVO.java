package com.altetro.tyxapp.vo;

import java.io.Serializable;

/**
 * Desc 周边类型vo: ids above 0 are kinds from the server; 0 and -1 mark the expand and collapse
 * labels.
 */
public class SurroundingTypeVO implements Serializable {
    int id;
    String name;
    String urlStr;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getUrlStr() {
        return urlStr;
    }
}
