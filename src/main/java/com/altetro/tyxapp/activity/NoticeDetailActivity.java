/*
 * Shows one notice passed in as a Parcelable extra. initView sets up the title bar with a back
 * icon and a fixed title, and hides both right-hand icons. It then hands the notice to
 * NoticeDetailActivityModule to fill the detail views. If the extra is missing, the detail views
 * keep their layout defaults.
 */
package com.altetro.tyxapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altetro.tyxapp.R;
import com.altetro.tyxapp.module.NoticeDetailActivityModule;
import com.altetro.tyxapp.vo.NoticeVo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_notice_detail)
public class NoticeDetailActivity extends BaseActivity {

    @ViewById(R.id.mIVTitleLeft)
    ImageView mIVTitleLeft;
    @ViewById(R.id.mIVTitleRight)
    ImageView mIVTitleRight;
    @ViewById(R.id.mIVTitleRight1)
    ImageView mIVTitleRight1;
    @ViewById(R.id.mTVTitleLeft)
    TextView mTVTitleLeft;
    @ViewById(R.id.mTVTitleContent)
    TextView mTVTitleContent;
    @ViewById(R.id.mTVTitleRight)
    TextView mTVTitleRight;

    @ViewById(R.id.mTVTitle) public TextView  mTVTitle;
    @ViewById(R.id.mTVTime) public TextView  mTVTime;
    @ViewById(R.id.mTVBelong) public TextView  mTVBelong;
    @ViewById(R.id.mTVContent) public TextView  mTVContent;

    NoticeDetailActivityModule module;

    public static final String EXTRE_NOTICE_DATA="EXTRE_NOTICE_DATA";


    @AfterViews
    void initView(){

        // The module is created with this activity before setNoticeDetailViews is called on it.
        module=new NoticeDetailActivityModule(this);

        mIVTitleLeft.setImageDrawable(getResources().getDrawable(R.mipmap.icon_return_black));
        mTVTitleContent.setText("通知详情");
        mIVTitleRight.setVisibility(View.GONE);
        mIVTitleRight1.setVisibility(View.GONE);

        // The notice is read under EXTRE_NOTICE_DATA; a missing extra yields null, and then no
        // view is filled.
        NoticeVo mVo=getIntent().getParcelableExtra(EXTRE_NOTICE_DATA);
        if(mVo!=null){
            module.setNoticeDetailViews(mVo);
        }


    }


    @Click(R.id.mBtnClose)
    void close() {
        finish();
    }

}
