/*
 * Lets the user choose a start and an end place for a bus route, and opens the route screen as
 * soon as both are set. The start defaults to the current GPS position. Each pick opens
 * PositionByListActivity_ with its own request code, and the matching result handler stores the
 * chosen place and updates its label. Every pick and every swap calls onNavi, which starts
 * BusPathActivity_ only when neither end is null.
 */
package com.altetro.tyxapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.altetro.tyxapp.R;
import com.altetro.tyxapp.activity.BusPathActivity_;
import com.altetro.tyxapp.activity.PositionByListActivity_;
import com.altetro.tyxapp.bean.XPosition;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import timber.log.Timber;

@EFragment(R.layout.fragment_transfer)
public class BusRouteFragment extends BaseFragment {

    @ViewById(R.id.mTVStartPostion)
    TextView mTVStartPostion;
    @ViewById(R.id.mTVEndPostion)
    TextView mTVEndPostion;
    XPosition mStart, mEnd;
    /**
     * The request codes tell the two result handlers apart: CODE_START fills the start and
     * CODE_END fills the end.
     */
    public final static int CODE_START = 1;
    public final static int CODE_END = 2;

    @AfterViews
    void initViews() {
        // Prefilling the start means a single end pick is enough for onNavi to launch the route.
        mStart = gps.getXPosition();
    }

    @Click(R.id.mTVSelectStart)
    void onSelectStartPostionClick() {
        getActivity().startActivityForResult(new Intent(getActivity(), PositionByListActivity_.class), CODE_START);
    }

    @Click(R.id.mTVSelectEnd)
    void onSelectEndPostionClick() {
        getActivity().startActivityForResult(new Intent(getActivity(), PositionByListActivity_.class), CODE_END);
    }

    @OnActivityResult(CODE_START)
    void onSelectStart(int resultCode, Intent data) {
        Timber.d("onSelectStart");
        // A cancelled pick keeps the previous place and does not navigate.
        if (resultCode == Activity.RESULT_OK) {
            // The chosen place arrives as a serialized XPosition under the "position" extra.
            mStart = (XPosition) data.getSerializableExtra("position");
            mTVStartPostion.setText(mStart.getName());
            onNavi();
        }
    }

    @OnActivityResult(CODE_END)
    void onSelectEnd(int resultCode, Intent data) {
        Timber.d("onSelectEnd");
        if (resultCode == Activity.RESULT_OK) {
            mEnd = (XPosition) data.getSerializableExtra("position");
            mTVEndPostion.setText(mEnd.getName());
            onNavi();
        }
    }

    @Click(R.id.mIVSwitch)
    void onSwitch() {
        // Either end may still be null, so labels are only updated for non-null sides; a side that
        // becomes null keeps its old label text.
        XPosition temp = mStart;
        mStart = mEnd;
        mEnd = temp;
        if (mStart != null) {
            mTVStartPostion.setText(mStart.getName());
        }
        if (mEnd != null) {
            mTVEndPostion.setText(mEnd.getName());
        }
        onNavi();
    }

    void onNavi() {
        // Both ends are needed, so the route is launched only after the second one is chosen.
        if (mStart != null && mEnd != null) {
            Timber.d("onNavi");
            BusPathActivity_.intent(getActivity()).mStart(mStart).mEnd(mEnd).start();
        }
    }
}
