// Stand-in for the WeChat SDK (a sign-in service that can't be had here). The "installed WeChat"
// answers a sign-in request at once, as if the user agreed: it opens the app's
// <package>.wxapi.WXEntryActivity with a one-time code. Share requests are accepted and kept in
// sent, the last one first.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.LinkedList;
import java.util.UUID;

public final class WXAPIFactory {
    public static final LinkedList<BaseReq> sent = new LinkedList<>();
    private static final String COMMAND = "_wxapi_command_type";
    private static final String CODE = "_wxapi_sendauth_resp_token";
    private static final String STATE = "_wxapi_sendauth_resp_state";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sent.addFirst(req);
                if (req.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    context.startActivity(new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra(COMMAND, ConstantsAPI.COMMAND_SENDAUTH)
                            .putExtra(CODE, "code-" + UUID.randomUUID())
                            .putExtra(STATE, ((SendAuth.Req) req).state));
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(COMMAND, 0) != ConstantsAPI.COMMAND_SENDAUTH) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.code = intent.getStringExtra(CODE);
                resp.state = intent.getStringExtra(STATE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
