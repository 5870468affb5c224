// Stand-in for the Getui push SDK (a push service that can't be had here). Like the SDK, it hands
// the app its client id once the service has started: as a broadcast to the app's package with
// action ACTION and the PushConsts extras (CMD_ACTION = GET_CLIENTID, KEY_CLIENT_ID). The id is kept
// per device.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    public static final String ACTION = "com.igexin.sdk.action.CLIENT_ID";
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("getui_stub", Context.MODE_PRIVATE);
        String clientId = prefs.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", clientId).apply();
        }
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra(PushConsts.CMD_ACTION, PushConsts.GET_CLIENTID).putExtra(PushConsts.KEY_CLIENT_ID, clientId));
    }
}
