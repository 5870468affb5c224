/*
 * Shows XBusLine rows with the line name and a from→to station line, and starts an asynchronous
 * line-name search for each bound row. The search reply fills the row's status view. The reply is
 * tied back to its row through the status view's tag, which is set before the search starts. The
 * status text is chosen by comparing the current time of day with the first and last bus times of
 * the matching returned line.
 */
package com.altetro.tyxapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.adapter.holder.BusLineHolder;
import com.altetro.tyxapp.bean.XBusLine;
import com.altetro.tyxapp.core.GpsLocation_;
import com.altetro.tyxapp.util.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.List;

import timber.log.Timber;

public class BusLineAdapter extends ViewHolerAdapter<BusLineHolder> {

    Context context;
    List<XBusLine> data;
    /**
     * Formats a time as hours, minutes and seconds with no separators, so the result can be read
     * as an integer whose order follows the time of day within one day.
     */
    SimpleDateFormat format = new SimpleDateFormat("HHmmss");

    public BusLineAdapter(Context context, List<XBusLine> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public void onBindViewHolder(int i, final BusLineHolder busLineHolder) {
        final XBusLine busLine = data.get(i);
        busLineHolder.mTVBusLine.setText(busLine.getName());
        busLineHolder.mTVSubLine.setText(String.format("%s\u2192%s", busLine.getOriginatingStation(), busLine.getTerminalStation()));
        ViewGroup.LayoutParams lp = busLineHolder.mLineView.getLayoutParams();
        // A row gets a 1dp divider when the next row has the same name and a 10dp one otherwise,
        // so adjacent same-named entries look grouped. The last row always gets 10dp.
        if (i + 1 < getCount() && data.get(i + 1).getName().equals(busLine.getName())) {
            lp.height = SystemUtil.dpToPx(context, 1);
        } else {
            lp.height = SystemUtil.dpToPx(context, 10);
        }
        busLineHolder.mLineView.setLayoutParams(lp);

        // The query is limited to the city of the current location. The status view remembers its
        // line, so a reply for a line the row no longer shows is dropped.
        busLineHolder.mTVStatus.setTag(busLine);
        BusLineSearch mBusLineSearch = new BusLineSearch(context, new BusLineQuery(busLine.getName(), BusLineQuery.SearchType.BY_LINE_NAME, GpsLocation_.getInstance_(context).getCity()));

        mBusLineSearch.setOnBusLineSearchListener(new BusLineSearch.OnBusLineSearchListener() {
            @Override
            public void onBusLineSearched(BusLineResult result, int rCode) {
                if (busLineHolder.mTVStatus.getTag() != busLine) {
                    return;
                }
                if (rCode != 0) {
                    busLineHolder.mTVStatus.setText("--");
                    return;
                }
                // The default text stays when no returned line matches both end stations.
                busLineHolder.mTVStatus.setText("--");
                List<BusLineItem> busLineItems = result.getBusLines();
                for (BusLineItem busLineItem : busLineItems) {
                    Timber.d("%s-%s", busLineItem.getFirstBusTime(), busLineItem.getLastBusTime());
                    // endsWith lets a returned station name with extra leading text still match
                    // the row's stored name; only the first matching line sets the status.
                    if (busLineItem.getOriginatingStation().endsWith(busLine.getOriginatingStation()) && busLineItem.getTerminalStation().endsWith(busLine.getTerminalStation())) {
                        // Example: a first bus at 06:30:00 gives 63000 and a last bus at 22:15:00
                        // gives 221500. A current time of 14:05:09 gives 140509, which lies
                        // between them and picks the first status text, while 23:00:00 (230000)
                        // picks the second.
                        int min = Integer.valueOf(format.format(busLineItem.getFirstBusTime()));
                        int max = Integer.valueOf(format.format(busLineItem.getLastBusTime()));
                        int current = Integer.valueOf(format.format(System.currentTimeMillis()));
                        if (current >= min && current <= max)
                            busLineHolder.mTVStatus.setText("\u8fd0\u8425\u4e2d");
                        else busLineHolder.mTVStatus.setText("\u5f85\u53d1\u8f66");
                        break;
                    }
                }
            }
        });
        // A search is started on every bind, so scrolling back to a row queries again.
        mBusLineSearch.searchBusLineAsyn();
    }

    @Override
    public BusLineHolder onCreateViewHolder(int i, ViewGroup viewGroup) {
        return new BusLineHolder(View.inflate(context, R.layout.item_bus_line, null));
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public XBusLine getItem(int i) {
        return data.get(i);
    }
}
