package com.altetro.tyxapp.vo;

/**
 * Desc 微信用户信息接口返回; the app reads none of its fields.
 */
public class WXUserInfo {
}
