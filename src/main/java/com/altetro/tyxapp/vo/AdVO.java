/*
 * Holds an advertisement's urlStr as the server sends it.
 */
package com.altetro.tyxapp.vo;

import java.io.Serializable;

/**
 * Desc 广告vo
 */
public class AdVO implements Serializable {
    String urlStr;

    public String getUrlStr() {
        return urlStr;
    }
}
