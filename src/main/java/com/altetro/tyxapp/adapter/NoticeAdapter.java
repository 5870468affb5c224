/*
 * Shows notices with a shortened creation time, title, content and an unread marker. The list can
 * be replaced through setDatas, and getCount treats a null list as empty.
 */
package com.altetro.tyxapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.altetro.tyxapp.R;
import com.altetro.tyxapp.adapter.holder.NoticeHolder;
import com.altetro.tyxapp.util.SystemUtil;
import com.altetro.tyxapp.vo.NoticeVo;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends ViewHolerAdapter<NoticeHolder> {

    Context context;

    List<NoticeVo> mNoticeVos = new ArrayList<NoticeVo>();

    public NoticeAdapter(Context context, List<NoticeVo> mNoticeVos) {
        this.context = context;
        // setDatas keeps the given list itself, not a copy, so later changes to it show on the
        // next bind.
        setDatas(mNoticeVos);
    }

    public void setDatas(List<NoticeVo> mNoticeVos) {
        this.mNoticeVos = mNoticeVos;
    }

    @Override
    public void onBindViewHolder(int position, NoticeHolder holder) {
        NoticeVo mVo = mNoticeVos.get(position);

        holder.mTVTime.setText("" + getTimeString(mVo.created));
        // Read notices get INVISIBLE rather than GONE, so the marker keeps its space and the row
        // layout does not shift.
        holder.mIVReadStatus.setVisibility(mVo.isRead ? View.INVISIBLE : View.VISIBLE);
        // Concatenating with "" turns the value into a String; a null field becomes the text
        // "null".
        holder.mTVContent.setText("" + mVo.content);
        holder.mTVTitle.setText("" + mVo.title);
    }

    /**
     * Drops the first five characters of time. Null or empty input, and anything shorter than six
     * characters, gives "". For example, "abcdefgh" becomes "fgh".
     */
    private String getTimeString(String time) {
        if (SystemUtil.isEmpty(time)) {
            return "";
        } else {
            if (time.length() < 6) {
                return "";
            } else {
                return time.substring(5, time.length());
            }
        }
    }

    @Override
    public NoticeHolder onCreateViewHolder(int position, ViewGroup parent) {
        return new NoticeHolder(View.inflate(context, R.layout.item_notice, null));
    }

    @Override
    public int getCount() {
        return mNoticeVos == null ? 0 : mNoticeVos.size();
    }
}
