package com.altetro.tyxapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushConsts;

/**
 * Receives what the push service hands the app: its client id, which goes to the server through
 * APP.saveClientId.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra(PushConsts.CMD_ACTION, 0) == PushConsts.GET_CLIENTID) {
            ((APP) context.getApplicationContext()).saveClientId(intent.getStringExtra(PushConsts.KEY_CLIENT_ID));
        }
    }
}
