/*
 * Receives callbacks from the WeChat SDK for this app. The SDK handler is built from the app id
 * resource and fed the launching intent in onCreate, or the new intent in onNewIntent. It then
 * calls onReq or onResp. A successful authorization response is passed on as a package-scoped
 * broadcast carrying the auth code. Failures show a short message. In every case the activity
 * finishes, so it never stays on screen.
 */
package com.altetro.tyxapp.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.activity.BaseActivity;
import com.altetro.tyxapp.util.BroadcastUtils;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;
    /**
     * Nothing in this class reads or writes this field.
     */
    private BaseResp resp = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id comes from the string resource, and the final false turns off signature
        // checking in the SDK factory.
        api = WXAPIFactory.createWXAPI(this,getString(R.string.WX_APP_ID),false);
        // Dispatches the launching intent, which ends up calling onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        showToaskMsg("onReq callback code = " + req.openId );
        // Incoming requests are only shown as a toast, and then the activity closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        String result = "";
        // Only send-auth responses are examined. Any other response type skips straight to finish.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    String code = ((SendAuth.Resp) baseResp).code;
                    // setPackage limits delivery to receivers in this app, which then read the
                    // auth code from the "wx_code" extra.
                    sendBroadcast(new Intent(BroadcastUtils.ACTION_WEI_CHAR_LOGING_SUCCESS).setPackage(getPackageName()).putExtra("wx_code", code));
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = "授权取消";
                    showToaskMsg(result);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = "授权被拒绝";
                    showToaskMsg(result);
                    break;
                // Other error codes, such as a send failure, show a generic authorization-returned
                // message.
                default:
                    result = "授权返回";
                    showToaskMsg(result);
                    break;
            }
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is called so that later getIntent calls see the new intent, not the one that
        // first launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }
}
