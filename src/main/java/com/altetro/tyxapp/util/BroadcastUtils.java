/*
 * Holds the intent action broadcast after a successful WeChat login authorization.
 */
package com.altetro.tyxapp.util;

public class BroadcastUtils {
    public static final String ACTION_WEI_CHAR_LOGING_SUCCESS = "com.altetro.tyxapp.BroadcastUtils.ACTION.WEICHAR.LOGIN.SUCCESS";
}
