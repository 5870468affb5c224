/*
 * Shows the cached bus lines in a list, filters them by name as the user types in the search box,
 * and opens a detail screen for a tapped line. initView copies the cache's data into mBusLines,
 * which is the same list the adapter holds. afterTextChanged rebuilds that list in place from the
 * full cache on every edit and then notifies the adapter, so the adapter never needs a new list.
 * The menu and collection buttons hide the keyboard first and only act when the host is
 * MainActivity. A dialog warns that real-time buses are only supported in Shenyang whenever the
 * located city differs.
 */
package com.altetro.tyxapp.fragment;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.altetro.tyxapp.MainActivity;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.activity.BusLineDetailActivity_;
import com.altetro.tyxapp.adapter.BusLinesAdapter;
import com.altetro.tyxapp.cache.BusLineCache;
import com.altetro.tyxapp.coustom.XListView;
import com.altetro.tyxapp.vo.BusLineVo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

import timber.log.Timber;

@EFragment(R.layout.activity_buslines)
public class BusLinesFragment extends BaseFragment implements TextWatcher {
    @ViewById(R.id.mIVMenu)
    ImageView mIVMenu;
    @ViewById(R.id.mXLVBusLine)
    XListView mXLVBusLine;
    @ViewById(R.id.mETSearch)
    EditText mETSearch;
    /**
     * Holds the rows currently on screen, a subset of the cache. The adapter shares this list, so
     * it must be changed in place and followed by notifyDataSetChanged.
     */
    List<BusLineVo> mBusLines;
    BusLinesAdapter busLinesAdapter;

    @SystemService
    InputMethodManager imm;

    BusLineCache mBusLineCache;

    @AfterViews
    void initView() {
        mBusLineCache=BusLineCache.getInstance(getActivity());

        mBusLines = new ArrayList<>();
        // Copies the cache's lines into a separate list, so clearing it for a search leaves the
        // cache's own list intact.
        mBusLines.addAll(mBusLineCache.getCache().getData());
        busLinesAdapter = new BusLinesAdapter(getActivity(), mBusLines);
        mXLVBusLine.setAdapter(busLinesAdapter);

        mETSearch.addTextChangedListener(this);

        // The dialog is only a notice; the positive button has no listener and just dismisses it.
        if (!gps.getCity().equals("沈阳市")) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("目前仅支持沈阳实时公交")
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setPositiveButton("确认", null).create().show();
        }
    }

    @ItemClick(R.id.mXLVBusLine)
    void mXLVBusLineItemClick(BusLineVo busLineVo){
        // Hides the keyboard before leaving, since the search box may still have focus.
        imm.hideSoftInputFromWindow(mETSearch.getWindowToken(), 0); //强制隐藏键盘
        // Passes the line's city, name and both end stations to the detail screen as extras.
        BusLineDetailActivity_.intent(getActivity()).city(busLineVo.getCityName()).busLineName(busLineVo.getName())
                .originatingStation(busLineVo.getBeginSite()).terminalStation(busLineVo.getEndSite()).start();
    }

    @Click(R.id.mIVMenu)
    void onMenu() {
        imm.hideSoftInputFromWindow(mETSearch.getWindowToken(), 0); //强制隐藏键盘
        // The cast is guarded because the menu belongs to MainActivity; under any other host the
        // tap only hides the keyboard.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openMenu(mIVMenu);
        }

    }

    @Click(R.id.mIVCollection)
    void onCollection(){
        imm.hideSoftInputFromWindow(mETSearch.getWindowToken(), 0); //强制隐藏键盘
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).replaceFragment(new HomeFragment_());
        }
    }

    @Override   /************查找模块********************/
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        Timber.d("afterTextChanged:%s", s);
        // Rebuilds the result from the full cache each time, so deleting characters widens the
        // result again. Matching is a case-sensitive substring test, and empty text matches every
        // line because contains("") is true. For example, typing "12" keeps lines named "112" and
        // "120" but drops "21".
        mBusLines.clear();
        for (BusLineVo busLineVo : mBusLineCache.getCache().getData()) {
            if (busLineVo.getName().contains(s)) {
                mBusLines.add(busLineVo);
            }
        }
        busLinesAdapter.notifyDataSetChanged();
        Timber.d("filter count:%d", mBusLines.size());
    }


}
