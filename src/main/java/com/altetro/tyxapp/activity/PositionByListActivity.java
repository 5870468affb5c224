/*
 * Lets the user choose a position from a list and returns it as an activity result under
 * PARAM_POSITION. The first two rows are fixed: map picking and the current location. History
 * entries follow, and place search results replace them. The adapter's last row clears saved
 * history. Picking on the map opens PositionByMapActivity, whose choice is saved to history before
 * being returned.
 */
package com.altetro.tyxapp.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.altetro.tyxapp.APP;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.adapter.PositionByListAdapter;
import com.altetro.tyxapp.bean.XLatLon;
import com.altetro.tyxapp.bean.XPosition;
import com.altetro.tyxapp.cache.PositionHistoryCache;
import com.altetro.tyxapp.dialog.XToast;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import timber.log.Timber;

/**
 * 列表方式选择地址
 */
@EActivity(R.layout.activity_position_list)
public class PositionByListActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener
        , TextView.OnEditorActionListener {

    /**
     * Index 0 is the map-pick row and index 1 the current gps position. Entries from index 2 on
     * are history or search results.
     */
    List<XPosition> mItems;

    XPosition mSelectedItem;

    @App
    APP app;

    @ViewById(R.id.mLLSearchParent)
    LinearLayout mLLSearchParent;

    @ViewById(R.id.mIVClear)
    ImageView mIVClear;

    @ViewById(R.id.mTVCancel)
    TextView mTVCancel;

    @ViewById(R.id.mETSearch)
    EditText mETSearch;

    @ViewById(R.id.mLVPosition)
    ListView mLVPosition;

    PositionByListAdapter mAdapter;

    /**
     * Set only by the editor action, so the first search in initView runs before any keyword is
     * typed.
     */
    String mKeyword;

    PoiSearch.Query mPoiQuery;
    PoiSearch mPoiSearch;

    /**
     * Next page to request, post-incremented by onSearch.
     */
    int mPageIndex = 0;

    /**
     * Used as the page size: 10 results per request.
     */
    private static final int MAX_PAGE_COUNT = 10;


    public PositionByListActivity() {
        mItems = new ArrayList<>();
    }


    @AfterViews
    void initView() {
        // The map-pick row has no coordinates. It is never returned, because tapping index 0 opens
        // the map instead.
        mItems.add(new XPosition("地图选点", null));
        mItems.add(gps.getXPosition());
        mItems.addAll(PositionHistoryCache.getInstance(this).getPositions());
        mAdapter = new PositionByListAdapter(this, mItems);
        mLVPosition.setAdapter(mAdapter);
        mETSearch.setHint("终点");
        mETSearch.setOnEditorActionListener(this);
        // Non-empty results of this first search replace the history rows.
        onSearch();
    }

    @Click(R.id.mIVClear)
    void onClear() {
        mETSearch.setText("");
    }

    @Click(R.id.mTVCancel)
    void close() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @ItemClick(R.id.mLVPosition)
    void mLVPositionItemClick(int i) {
        // The adapter's last row acts as a clear-history row. It does anything only when entries
        // beyond the two fixed rows exist and the cache deletion succeeds.
        if (i == mAdapter.getCount() - 1) {
            if (mItems.size() > 2) {
                if (PositionHistoryCache.getInstance(this).del()) {
                    // Removes index 2 until only the fixed rows remain; for example, a size of 5
                    // needs three removals.
                    while (mItems.size() > 2) {
                        mItems.remove(2);
                    }
                    mAdapter.notifyDataSetChanged();
                    XToast.show(this, "清除成功！");
                }
            }
        } else {
            mSelectedItem = mItems.get(i);
            if (i == 0) {
                //地图选点
                startActivityForResult(new Intent(this, PositionByMapActivity_.class), PONSTION_CODE);
            } else {
                // Any other row returns its position directly; it is not added to the history.
                setResult(mSelectedItem);
            }
        }

    }

    /**
     * Searches the position's city. Each call requests the next page, because mPageIndex is post-incremented
     * unless a new keyword reset it.
     */
    void onSearch() {
        mPoiQuery = new PoiSearch.Query(mKeyword, null, gps.getCity());
        mPoiQuery.setPageSize(MAX_PAGE_COUNT);
        mPoiQuery.setPageNum(mPageIndex++);
        mPoiSearch = new PoiSearch(this, mPoiQuery);
        mPoiSearch.setOnPoiSearchListener(this);
        mPoiSearch.searchPOIAsyn();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Fires on the Done action or the Enter key. Returning false lets the editor's default
        // handling still run.
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            mKeyword = v.getText().toString();
            // a new keyword starts again from the first page
            mPageIndex = 0;
            onSearch();
        }
        return false;
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        Timber.d("onPoiSearched");
        // A null or empty result leaves the list as it was, so history or older results stay
        // visible. rCode is not checked.
        if (result != null && result.getPois() != null && result.getPois().size()>0) {
            mLVPosition.setVisibility(View.VISIBLE);
            // Everything after the fixed rows is replaced, history entries included, so each page
            // shows only its own results.
            while (mItems.size() > 2) {
                mItems.remove(2);
            }
            for (PoiItem poi : result.getPois()) {
                // Each place becomes an XPosition built from its title and coordinates.
                mItems.add(new XPosition(poi.getTitle(), new XLatLon(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude())));
            }
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Result extra key, also read by PoiTypeActivity.
     */
    public static final String PARAM_POSITION = "position";

    private static final int PONSTION_CODE = 1;

    @OnActivityResult(PONSTION_CODE)
    void onSelectPonstionByMap(int resultCode, Intent intent) {
        Timber.d("onSelectPonstionByMap");
        if (resultCode == RESULT_OK) {
            // A map pick is added to the persisted history and saved before it is returned.
            XPosition position = (XPosition) intent.getSerializableExtra(PARAM_POSITION);
            PositionHistoryCache.getInstance(this).getPositions().add(position);
            PositionHistoryCache.getInstance(this).save();
            setResult(position);
        }
    }

    /**
     * Overload that packs the position under PARAM_POSITION, sets RESULT_OK and closes the screen.
     */
    void setResult(XPosition item) {
        Timber.d("setResult");
        Intent intent = new Intent();
        intent.putExtra(PositionByListActivity.PARAM_POSITION, item);
        setResult(RESULT_OK, intent);
        finish();
    }

}
