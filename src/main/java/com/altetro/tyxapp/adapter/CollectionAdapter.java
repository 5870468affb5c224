/*
 * Renders saved bus lines grouped under labels. Consecutive rows that share the same LableVo
 * object form a group, and only the first row of each group shows the label header with its icon,
 * name field and a hidden panel of top, edit and delete actions. Header and row actions go to
 * CallBack with the row index, and editIndex picks which header's name field is enabled. Each bind
 * also starts a line search for the city of the current location and sets the row's status from
 * the first and last bus times.
 */
package com.altetro.tyxapp.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.adapter.holder.CollectionHolder;
import com.altetro.tyxapp.core.GpsLocation_;
import com.altetro.tyxapp.util.SystemUtil;
import com.altetro.tyxapp.vo.LableVo;
import com.altetro.tyxapp.vo.LineVo;

import java.text.SimpleDateFormat;
import java.util.List;

import timber.log.Timber;

public class CollectionAdapter extends com.android.wave.annotation.adapter.ViewHolerAdapter<CollectionHolder> {

    /**
     * Pairs a line with the label it is saved under. Grouping compares Label by reference, so rows
     * of one group must share the same LableVo instance and sit next to each other.
     */
    public static class CollectionBusLine {
        public LableVo Label;
        public LineVo Line;

        public CollectionBusLine(LableVo label, LineVo line) {
            Label = label;
            Line = line;
        }
    }

    Context context;
    List<CollectionBusLine> data;
    SimpleDateFormat format = new SimpleDateFormat("HHmmss");
    /**
     * This is the row index whose header name field is editable; -1, set in the constructor, means
     * no row. It only takes effect on a row that shows a header.
     */
    int editIndex;

    CallBack callBack;

    public CollectionAdapter(Context c, List<CollectionBusLine> data) {
        context = c;
        this.data = data;
        this.editIndex = -1;
    }

    /**
     * Returns this so the call can be chained with setCallBack; the new index takes effect on rows
     * bound afterwards.
     */
    public CollectionAdapter setEditIndex(int index) {
        editIndex = index;
        return this;
    }

    public CollectionAdapter setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    public void onBindViewHolder(final int i, final CollectionHolder collectionHolder) {
        Timber.d("------------ onBindViewHolder:%d ----------", i);
        final CollectionBusLine busLine = getItem(i);

        ViewGroup.LayoutParams lp = collectionHolder.mLineView.getLayoutParams();

        // A row starts a group when it is first or when its Label is a different object from the
        // previous row's. Two distinct LableVo objects with equal names still start separate
        // groups.
        if (i == 0 || (i > 0 && busLine.Label != getItem(i - 1).Label)) {
            collectionHolder.mLLLabel.setVisibility(View.VISIBLE);
            // Type-1 labels get icon_label_home only for that exact name and icon_label_work
            // otherwise; any other type gets icon_label_other.
            if (busLine.Label.getType() == 1) {
                if (busLine.Label.getName().equals("回家")) {
                    collectionHolder.mIVLabelIcon.setImageResource(R.mipmap.icon_label_home);
                } else {
                    collectionHolder.mIVLabelIcon.setImageResource(R.mipmap.icon_label_work);
                }
            } else {
                collectionHolder.mIVLabelIcon.setImageResource(R.mipmap.icon_label_other);
            }
            collectionHolder.mETLabelName.setText(busLine.Label.getName());
            if (editIndex == i) {
                collectionHolder.mETLabelName.setEnabled(true);
                collectionHolder.mETLabelName.requestFocus();
                collectionHolder.mETLabelName.findFocus();
            } else {
                collectionHolder.mETLabelName.setEnabled(false);
            }

            // The listener is set on every header bind and captures this row's index, so a reused
            // view reports the row it now shows.
            collectionHolder.mETLabelName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Covers both the IME Done action and a hardware Enter key (its press, not its
                    // release); event is null for IME actions. Returning false keeps the default
                    // editor handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                        // The new name is sent together with the label of this row as it stands
                        // when the action fires; whether it is saved is up to the CallBack.
                        if (callBack != null)
                            callBack.onEndEdit(i, getItem(i).Label, v.getText().toString());
                    }
                    return false;
                }
            });

            // Only this view's panel visibility is toggled; nothing else records that the panel is
            // open.
            collectionHolder.mIVLabelOpreate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (collectionHolder.mLLOpreateParent.getVisibility() == View.VISIBLE) {
                        collectionHolder.mLLOpreateParent.setVisibility(View.GONE);
                    } else {
                        collectionHolder.mLLOpreateParent.setVisibility(View.VISIBLE);
                    }
                }
            });
            collectionHolder.mIVTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null)
                        callBack.onTop(i, getItem(i).Label);
                }
            });
            collectionHolder.mIVEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The soft keyboard is toggled before the edit start is reported. The name
                    // field is only enabled when a later bind finds editIndex equal to this row.
                    InputMethodManager imm = (InputMethodManager) collectionHolder.mETLabelName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    if (callBack != null)
                        callBack.onBeginEdit(i, getItem(i).Label);
                }
            });
            collectionHolder.mIVDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null)
                        callBack.onDel(i, getItem(i).Label);
                }
            });
            // The panel is collapsed on every header bind, so a recycled view never opens with
            // another row's panel showing.
            collectionHolder.mLLOpreateParent.setVisibility(View.GONE);
        } else {
            // Rows inside a group hide the whole label block.
            collectionHolder.mLLLabel.setVisibility(View.GONE);
        }

        // The divider is 10dp when the next row starts another label group, and 0.5dp inside a
        // group or after the last row.
        if ((i + 1) < getCount() && busLine.Label != getItem(i + 1).Label) {
            lp.height = SystemUtil.dpToPx(context, 10);
        } else {
            lp.height = SystemUtil.dpToPx(context, 0.5f);
        }
        // Tapping the line area reports the whole entry, label and line, for this index.
        collectionHolder.mLLBusLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null)
                    callBack.onDetail(i, getItem(i));
            }
        });

        collectionHolder.mTVBusLine.setText(busLine.Line.getLineName());
        collectionHolder.mTVSubLine.setText(String.format("%s \u2192 %s", busLine.Line.getBeginSite(), busLine.Line.getEndSite()));
        collectionHolder.mLineView.setLayoutParams(lp);

        // Tagging the status view with this entry lets the asynchronous reply below drop itself
        // when the view has since been rebound to another entry.
        collectionHolder.mTVStatus.setTag(busLine);
        // The query uses the saved line name and the city of the current location.
        BusLineSearch mBusLineSearch = new BusLineSearch(context, new BusLineQuery(busLine.Line.getLineName(), BusLineQuery.SearchType.BY_LINE_NAME, GpsLocation_.getInstance_(context).getCity()));

        mBusLineSearch.setOnBusLineSearchListener(new BusLineSearch.OnBusLineSearchListener() {
            @Override
            public void onBusLineSearched(BusLineResult result, int rCode) {
                if (collectionHolder.mTVStatus.getTag() != busLine) {
                    return;
                }
                if (rCode != 0) {
                    collectionHolder.mTVStatus.setText("--");
                    return;
                }
                // The status is reset to the default text first, so a reply with no matching line
                // still replaces any earlier status.
                collectionHolder.mTVStatus.setText("--");
                List<BusLineItem> busLineItems = result.getBusLines();
                for (BusLineItem busLineItem : busLineItems) {
                    Timber.d("%s-%s", busLineItem.getFirstBusTime(), busLineItem.getLastBusTime());
                    // A returned line matches when its end stations end with the saved begin and
                    // end sites; the first match decides the status.
                    if (busLineItem.getOriginatingStation().endsWith(busLine.Line.getBeginSite()) && busLineItem.getTerminalStation().endsWith(busLine.Line.getEndSite())) {
                        // Times are compared as HHmmss integers within one day. For example, 06:30
                        // to 22:15 gives 63000 to 221500, and a current time of 07:00:00 (70000)
                        // falls inside that range.
                        int min = Integer.valueOf(format.format(busLineItem.getFirstBusTime()));
                        int max = Integer.valueOf(format.format(busLineItem.getLastBusTime()));
                        int current = Integer.valueOf(format.format(System.currentTimeMillis()));
                        if (current >= min && current <= max)
                            collectionHolder.mTVStatus.setText("\u8fd0\u8425\u4e2d");
                        else collectionHolder.mTVStatus.setText("\u5f85\u53d1\u8f66");
                        break;
                    }
                }
            }
        });
        mBusLineSearch.searchBusLineAsyn();
    }

    @Override
    public CollectionHolder onCreateViewHolder(int i, ViewGroup viewGroup) {
        // The holder builds its own view from the context instead of inflating a layout here.
        return new CollectionHolder(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CollectionBusLine getItem(int i) {
        return data.get(i);
    }

    /**
     * Every callback receives the bound row index; onDetail gets the whole entry, and the others
     * get only its label.
     */
    public interface CallBack {
        void onTop(int index, LableVo lableVo);
        void onBeginEdit(int index, LableVo lableVo);
        void onEndEdit(int index, LableVo lableVo, String newName);
        void onDetail(int index, CollectionBusLine collectionBusLine);
        void onDel(int index, LableVo lableVo);
    }
}
