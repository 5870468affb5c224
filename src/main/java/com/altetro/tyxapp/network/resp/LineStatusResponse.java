package com.altetro.tyxapp.network.resp;

import com.altetro.tyxapp.vo.ReponseVo;

/**
 * Desc 线路状态接口返回: 1 means the user has a get-on reminder on the line (at siteName) or has
 * collected it.
 */
public class LineStatusResponse extends ReponseVo {
    int onCarStatus;
    int keepStatus;
    String siteName;

    public int getOnCarStatus() {
        return onCarStatus;
    }

    public int getKeepStatus() {
        return keepStatus;
    }

    public String getSiteName() {
        return siteName;
    }
}
