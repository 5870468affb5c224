/*
 * Holds the version string the server reports.
 */
package com.altetro.tyxapp.vo;

import java.io.Serializable;

/**
 * Desc 版本vo
 */
public class VersionVo implements Serializable {
    String version;

    public String getVersion() {
        return version;
    }
}
