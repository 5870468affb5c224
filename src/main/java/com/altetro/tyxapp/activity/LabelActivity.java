/*
 * Shows the user's labels in a list. It lets the user add, rename or delete them through the
 * network API. When opened in selection mode, it lets the user pick one label and return it to the
 * caller. initView builds the adapter over the shared mLabels list and calls load, which refills
 * that list from the server. Each successful add, rename or delete calls load again, so the list
 * is always refetched rather than edited locally. dispatchTouchEvent hides the soft keyboard when
 * a touch lands outside the focused EditText.
 */
package com.altetro.tyxapp.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altetro.tyxapp.R;
import com.altetro.tyxapp.UserPrefs_;
import com.altetro.tyxapp.adapter.LabelAdapter;
import com.altetro.tyxapp.coustom.XListView;
import com.altetro.tyxapp.network.NetworkClient;
import com.altetro.tyxapp.network.resp.LabelResponse;
import com.altetro.tyxapp.vo.LableVo;
import com.altetro.tyxapp.vo.ReponseVo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

@EActivity(R.layout.activity_label)
public class LabelActivity extends BaseActivity
        implements LabelAdapter.OnLableClickListener {

    /**
     * Intent extra key under which the chosen label is returned together with RESULT_OK.
     */
    public static final String RESULT_LABEL = "Label";
    /**
     * Extra key the caller sets to true to open selection mode; its value is injected into
     * mCanSelected.
     */
    public static final String PARAM_CAN_SELECTED = "CanSelected";
    @ViewById(R.id.mLLHideSoft)
    LinearLayout mLLHideSoft;
    @ViewById
    TextView mTvTitleName;
    /**
     * Backing list handed to mAdapter; load clears and refills it in place so the adapter keeps
     * seeing the same list object.
     */
    List<LabelAdapter.LabelEx> mLabels;
    LabelAdapter mAdapter;
    //标签是否可选
    @Extra(PARAM_CAN_SELECTED)
    boolean mCanSelected;
    @Pref
    UserPrefs_ mUserPrefs;
    @Click
    void mBtnBack() {
        finish();
    }
    @Click(R.id.mBtnClose)
    void close() {
        finish();
    }
    //输入法相关代码
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each ACTION_DOWN, hides the keyboard if focus is in an EditText and the touch falls
        // outside it, then lets normal dispatch continue.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText can cause hiding; a null focus or any other focused view returns
        // false.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // Example: an EditText at (100,200) sized 300x50 gives left 100, right 400, top 200,
            // bottom 250. A touch at (150,220) is inside, so the keyboard stays. A touch exactly
            // on an edge, such as x=100, counts as outside because every test is strict.
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;// 点击EditText的事件，忽略它。
            } else {
                return true;
            }
        }
        return false;// 焦点不在EditText上，不隐藏键盘
    }
    @AfterViews
    void initView() {
        mTvTitleName.setText(mCanSelected?"选择标签":"标签管理");
        mLabels = new ArrayList<LabelAdapter.LabelEx>();
        mAdapter = new LabelAdapter(this,mLabels);
        mAdapter.setOnLableClickListener(this);
        // mLVTag is injected before @AfterViews methods run, so it is already set here even though
        // its field is declared further down.
        mLVTag.setAdapter(mAdapter);
        load();
    }

    @ViewById(R.id.mLVTag )
    public XListView mLVTag;

    @ItemClick(R.id.mLVTag)
    void mLVTagItemClick(LabelAdapter.LabelEx label) {
        Timber.d("mLVTagItemClick");
        // A tap returns a label only in selection mode and only when that row is not in edit mode;
        // any other tap is ignored.
        if (label != null && mCanSelected && !label.edit) {
            setResult(RESULT_OK, new Intent().putExtra(RESULT_LABEL, label.label));
            finish();
        }
    }
    void load() {
        showLoading();
        NetworkClient.createNetworkApi().getLabel(mUserPrefs.userId().get(),
                mUserPrefs.token().get(), mUserPrefs.userId().get(), new Callback<LabelResponse>() {
                    @Override
                    public void success(LabelResponse labelResponse, Response response) {
                        closeLoading();
                        // Any code other than 200 leaves the current list untouched and shows the
                        // server's message.
                        if(labelResponse.getCode()!=200){
                            showToaskMsg(labelResponse.getMessage());
                        }else{
                            // Clearing first drops rows from the previous load; each LableVo is
                            // wrapped in a fresh LabelEx.
                            mLabels.clear();
                            for (LableVo lableVo : labelResponse.getData()){
                               mLabels.add(new LabelAdapter.LabelEx(lableVo));
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network failure only dismisses the loading indicator, so the list
                        // keeps its previous contents and no message is shown.
                        closeLoading();
                    }
                });
    }

    @Override
    public void onBeginUpdateClick(int position, LabelAdapter.LabelEx label) {
        // Sets edit on the tapped label and clears it on every other label, so at most one row is
        // in edit mode; the match is by object reference.
        for (LabelAdapter.LabelEx lab:mLabels){
            lab.edit = lab==label;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEndUpdateClick(final LabelAdapter.LabelEx label, String name) {
        showLoading("修改标签中...");
        // Renames by the label's id; on success the whole list is reloaded, which replaces every
        // LabelEx, including the one that was in edit mode.
        NetworkClient.createNetworkApi().updateLabel(mUserPrefs.userId().get(),mUserPrefs.token().get()
                , label.label.getId(), name, new Callback<ReponseVo>() {
                    @Override
                    public void success(ReponseVo reponseVo, Response response) {
                        closeLoading();
                        // A null response and a non-200 code are both reported with the same
                        // generic failure message.
                        if(reponseVo!=null&&reponseVo.getCode()==200){
                            load();
                        }else{
                            showToaskMsg("修改失败");
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        closeLoading();
                        showToaskMsg("修改失败");
                    }
                });
    }

    @Override
    public void onDelecClick(int position, LabelAdapter.LabelEx label) {
        showLoading("删除标签中...");
        NetworkClient.createNetworkApi().delLabel(mUserPrefs.userId().get(),mUserPrefs.token().get(),
                label.label.getId(),new Callback<ReponseVo>() {
                    @Override
                    public void success(ReponseVo reponseVo, Response response) {
                        closeLoading();
                        // A non-200 code shows the server's message; only code 200 triggers a
                        // reload.
                        if(reponseVo.getCode()!=200){
                            showToaskMsg(reponseVo.getMessage());
                        }else{
                            load();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        closeLoading();
                        showToaskMsg("删除失败");
                    }
                });
    }

    @Override
    public void onAddClick(String name) {
        showLoading("添加标签中...");
        // Creates the label under the stored user id; the list is reloaded only when the server
        // answers with code 200.
        NetworkClient.createNetworkApi().addLabel(mUserPrefs.userId().get(),
                mUserPrefs.token().get(),mUserPrefs.userId().get(),name,
                new Callback<ReponseVo>() {
                    @Override
                    public void success(ReponseVo reponseVo, Response response) {
                        closeLoading();
                        if(reponseVo.getCode()!=200){
                            showToaskMsg(reponseVo.getMessage());
                        }else{
                            load();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        closeLoading();
                        showToaskMsg("添加失败");
                    }
                });
    }
}
