/*
 * Feedback screen: the shared title bar is set up with a "提交" text action on the right, which
 * submits the text typed in mETContent. Blank input shows a toast instead of sending. Otherwise
 * the text goes to FeedbackModule along with the user id and token from the injected UserPrefs_.
 * The module is created in initView, so a submit can only happen after the views are ready.
 */
package com.altetro.tyxapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.wave.annotation.rounded.RoundedImageView;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.UserPrefs_;
import com.altetro.tyxapp.module.FeedbackModule;
import com.altetro.tyxapp.util.SystemUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_setting_suggest)
public class SettingSuggestActivity extends BaseActivity {
    @ViewById(R.id.mIVTitleLeft)
    ImageView mIVTitleLeft;
    @ViewById(R.id.mTVTitleLeft)
    TextView mTVTitleLeft;
    @ViewById(R.id.mIVTitleRight)
    ImageView mIVTitleRight;
    @ViewById(R.id.mIVTitleRight1)
    ImageView mIVTitleRight1;
    @ViewById(R.id.mTVTitleRight)
    TextView mTVTitleRight;
    @ViewById(R.id.mTVTitleContent)
    TextView mTVTitleContent;
    @ViewById(R.id.mETContent)
    EditText mETContent;
    @ViewById
    RoundedImageView mRIcoUser;
    @ViewById
    TextView mTVName;
    @AfterViews
    void initView(){
        mIVTitleLeft.setImageResource(R.mipmap.icon_return_black);
        mTVTitleContent.setText("意见反馈");
        mIVTitleRight.setVisibility(View.GONE);
        mIVTitleRight1.setVisibility(View.GONE);
        // The right text view is made visible here and acts as the submit button, in place of the
        // hidden right icons.
        mTVTitleRight.setVisibility(View.VISIBLE);
        mTVTitleRight.setText("提交");

        // The module takes this activity as its context; submit depends on it existing, so it has
        // to be created here during view setup.
        module=new FeedbackModule(this);
    }

    FeedbackModule module;

    @Click(R.id.mIVTitleLeft)
    void close() {
        finish();
    }


    @Click(R.id.mTVTitleRight)
    void submit() {

        String content=mETContent.getText().toString();

       // SystemUtil.isEmpty decides what counts as empty; when it does, nothing is sent.
       if(SystemUtil.isEmpty(content))
       {
           showToaskMsg("输入不能为空！");
       }else{
           module.doFeedBackAction(mUserPrefs.userId().get(),mUserPrefs.token().get(),content);
       }


    }

    /**
     * Injected preference store; submit reads userId and token from it each time it sends
     * feedback.
     */
    @Pref
    UserPrefs_ mUserPrefs;
}
