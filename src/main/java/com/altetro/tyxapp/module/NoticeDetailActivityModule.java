package com.altetro.tyxapp.module;

import com.altetro.tyxapp.activity.NoticeDetailActivity;
import com.altetro.tyxapp.vo.NoticeVo;

public class NoticeDetailActivityModule extends BaseApiModule<NoticeDetailActivity> {
    public NoticeDetailActivityModule(NoticeDetailActivity noticeDetailActivity) {
        super(noticeDetailActivity);
    }

    public void setNoticeDetailViews(NoticeVo mVo){
        ((NoticeDetailActivity)getContext()).mTVBelong.setText("示例科技");
        ((NoticeDetailActivity)getContext()).mTVTime.setText(mVo.created);
        ((NoticeDetailActivity)getContext()).mTVTitle.setText(mVo.title);
        ((NoticeDetailActivity)getContext()).mTVContent.setText(mVo.content);
    }
}
