/*
 * Shows a pull-to-refresh list of notices under a title bar titled with the notice heading, with
 * both right-hand title icons hidden. NoticeFragemntModule supplies the adapter, loads the data
 * and handles item taps; the left title icon opens the MainActivity menu.
 */
package com.altetro.tyxapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.wave.annotation.utils.DLog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.altetro.tyxapp.MainActivity;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.module.NoticeFragemntModule;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_notice)
public class NoticeFragment extends BaseFragment {


    @ViewById(R.id.mIVTitleLeft) ImageView mIVTitleLeft;
    @ViewById(R.id.mIVTitleRight) ImageView mIVTitleRight;
    @ViewById(R.id.mIVTitleRight1) ImageView mIVTitleRight1;
    @ViewById(R.id.mTVTitleLeft) TextView mTVTitleLeft;
    @ViewById(R.id.mTVTitleRight) TextView mTVTitleRight;
    @ViewById(R.id.mTVTitleContent) TextView mTVTitleContent;
    @ViewById(R.id.mLVNotice) PullToRefreshListView mLVNotice;

    ListView listView;

    NoticeFragemntModule module;

    @AfterViews
    void initView() {

        // The module is created before its adapter is requested on the list below.
        module = new NoticeFragemntModule(this);
        mTVTitleContent.setText("公告通知");
        mIVTitleRight.setVisibility(View.GONE);
        mIVTitleRight1.setVisibility(View.GONE);

        // The adapter is set on the inner ListView of the pull-to-refresh wrapper.
        listView = mLVNotice.getRefreshableView();
        listView.setAdapter(module.getNoticeAdater());

        // Data loading starts only after the adapter is attached.
        module.doGetNoticeDataAction();
    }

    @ItemClick(R.id.mLVNotice)
    void onNoticeItemClick(int position) {
        DLog.d(" position ==  " + position);
        // the pull-to-refresh list counts its header as position 0
        module.onNoticeItemClick(position - 1);
    }

    @Click(R.id.mIVTitleLeft)
    void openMune(){
        // The menu opens only when the host is MainActivity; otherwise the click is ignored.
        if(getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openMenu(mIVTitleLeft);
        }
    }
}
