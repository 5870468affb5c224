/*
 * Shows the terms-of-service page using the title-bar layout that the settings screens share. The
 * left icon is set to a back arrow and both right icons are hidden, so the left icon is the only
 * action left.
 */
package com.altetro.tyxapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altetro.tyxapp.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_setting_service)
public class ReadmeActivity extends BaseActivity {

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

    @AfterViews
    void initView() {
        // Sets the back-arrow drawable at runtime instead of taking it from the layout.
        mIVTitleLeft.setImageDrawable(getResources().getDrawable(R.mipmap.icon_return_black));
        mTVTitleContent.setText("服务条款");
        mIVTitleRight.setVisibility(View.GONE);
        mIVTitleRight1.setVisibility(View.GONE);
    }

    /**
     * The left title icon is the back action; it just finishes this screen.
     */
    @Click(R.id.mIVTitleLeft)
    void close() {
        finish();
    }


}
