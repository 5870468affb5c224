/*
 * Sends a user's feedback text from the settings suggestion screen, then drives that screen's
 * loading indicator, toasts and closing from the reply.
 */
package com.altetro.tyxapp.module;

import com.altetro.tyxapp.activity.SettingSuggestActivity;
import com.altetro.tyxapp.vo.ReponseVo;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FeedbackModule  extends BaseApiModule<SettingSuggestActivity>{

    public FeedbackModule(SettingSuggestActivity view) {
        super(view);
    }

    public void doFeedBackAction(int userId, String token, String context){
        getContext().showLoading();
        // userId is sent twice, once as the userId header and once as the userId form field.
        getApi().addFeedback(userId, token,userId, context, new Callback<ReponseVo>() {
            @Override
            public void success(ReponseVo reponseVo, Response response) {
                getContext().closeLoading();
                // Only a non-null reply with code 200 counts as success, and then the screen
                // closes after a thank-you toast. Otherwise the screen stays open and shows a
                // failure toast.
                if(reponseVo != null && reponseVo.getCode() == 200){
                    getContext().showToaskMsg("谢谢您宝贵意见");
                    getContext().finish();
                }else{
                    getContext().showToaskMsg("提交失败");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Both outcomes hide the loading indicator before the toast.
                getContext().closeLoading();
                getContext().showToaskMsg("未知错误");
            }
        });
    }
}
