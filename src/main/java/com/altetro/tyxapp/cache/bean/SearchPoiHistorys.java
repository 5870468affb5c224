/*
 * Serializable holder for the QueryVo search entries that PoiCache stores; the list starts empty,
 * and setHistorys replaces it outright.
 */
package com.altetro.tyxapp.cache.bean;

import com.altetro.tyxapp.vo.QueryVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索缓存
 */
public class SearchPoiHistorys implements Serializable {

    List<QueryVo> historys = new ArrayList<>();

    public List<QueryVo> getHistorys() {
        return historys;
    }

    public void setHistorys(List<QueryVo> historys) {
        this.historys = historys;
    }
}
