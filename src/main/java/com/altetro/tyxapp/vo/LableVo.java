package com.altetro.tyxapp.vo;

import java.io.Serializable;

/**
 * Desc 标签vo: type 1 is a system label ("回家" or "上班").
 */
public class LableVo implements Serializable {
    int id;
    String name;
    int type;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }
}
