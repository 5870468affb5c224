package com.altetro.tyxapp.vo;

/**
 * Desc 微信access_token接口返回; the field names are WeChat's JSON keys.
 */
public class WXAccessToken {
    String access_token;
    String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
