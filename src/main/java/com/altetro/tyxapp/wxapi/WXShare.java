/*
 * Wraps the WeChat API object for sign-in requests and web-page shares. AndroidAnnotations injects
 * the context and then runs init, which creates and registers the API. This must happen before any
 * other method touches api.
 */
package com.altetro.tyxapp.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.altetro.tyxapp.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * WeChat sign-in and sharing. WeChat answers a sign-in in WXEntryActivity.
 */
@EBean
public class WXShare {
    @RootContext
    Context context;
    IWXAPI api;

    @AfterInject
    void init() {
        api = WXAPIFactory.createWXAPI(context, context.getString(R.string.WX_APP_ID), false);
        api.registerApp(context.getString(R.string.WX_APP_ID));
    }

    public boolean isWXAppInstalled() {
        return api.isWXAppInstalled();
    }

    public void doGetApprove() {
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for permission to read the user's profile, not only their OpenID.
        req.scope = "snsapi_userinfo";
        // WeChat sends the state back unchanged with its reply, so the reply can be matched to
        // this request.
        req.state = "tyxapp_login";
        api.sendReq(req);
    }

    /**
     * Shares a web page to a chat (scene 0) or to Moments (scene 1).
     */
    public void share(String title, String description, String webpageUrl, Bitmap thumb, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamped transaction lets each reply be told apart by request.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any scene other than 0 goes to Moments.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
}
