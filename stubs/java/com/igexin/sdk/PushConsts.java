// Stand-in for the Getui push SDK (a push service that can't be had here): what its broadcasts carry.
package com.igexin.sdk;

public final class PushConsts {
    public static final String CMD_ACTION = "action";
    public static final int GET_CLIENTID = 10002;
    public static final String KEY_CLIENT_ID = "clientid";

    private PushConsts() {
    }
}
