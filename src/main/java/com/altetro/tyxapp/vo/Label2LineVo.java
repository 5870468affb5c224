/*
 * Extends the LableVo view object with keepList, a list of LineVo entries kept alongside it.
 */
package com.altetro.tyxapp.vo;

import java.util.List;

/**
 * Desc 已选线路vo
 */
public class Label2LineVo extends LableVo {

    List<LineVo> keepList;

    public List<LineVo> getKeepList() {
        return keepList;
    }

    public void setKeepList(List<LineVo> keepList) {
        this.keepList = keepList;
    }
}
