/*
 * Fills the notice detail screen's text views from a NoticeVo: a fixed string goes into the owner
 * view, and the time, title and content are shown as stored.
 */
package com.altetro.tyxapp.module;

import com.altetro.tyxapp.activity.NoticeDetailActivity;
import com.altetro.tyxapp.vo.NoticeVo;

public class NoticeDetailActivityModule extends BaseApiModule<NoticeDetailActivity> {
    public NoticeDetailActivityModule(NoticeDetailActivity noticeDetailActivity) {
        super(noticeDetailActivity);
    }

    public void setNoticeDetailViews(NoticeVo mVo){
        getContext().mTVBelong.setText("示例科技");
        // The notice list has already turned created into a date string before passing the notice
        // here.
        getContext().mTVTime.setText(mVo.created);
        getContext().mTVTitle.setText(mVo.title);
        getContext().mTVContent.setText(mVo.content);
    }
}
