/*
 * Lets the user choose a reminder count from 1, 3 or 5 and stores the choice only in local
 * preferences under remindDownNumber. The adapter highlights the stored value, and a tap updates
 * the preference and the highlight together.
 */
package com.altetro.tyxapp.activity;

import android.widget.ListView;

import com.altetro.tyxapp.R;
import com.altetro.tyxapp.adapter.SettingRemindAdapter;
import com.altetro.tyxapp.bean.Config;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_setting_end_remind)
public class SettingEndRemindActivity extends BaseActivity{

    @Click
    void mBtnBack(){
        finish();
    }

    @ViewById(R.id.lvTimes)
    ListView lvTimes;

    /**
     * Fixed choices shown as list rows; the adapter maps each row to one of these counts.
     */
    List<Integer> mState=new ArrayList<Integer>();
    SettingRemindAdapter mStateAdapter;

    @Bean
    Config mConfig;

    @AfterViews
    void initView(){
        mState.add(1);
        mState.add(3);
        mState.add(5);
        mStateAdapter = new SettingRemindAdapter(getApplicationContext(), mState)
                .setSelectTime(mConfig.getUserPrefs().remindDownNumber().get());
        lvTimes.setAdapter(mStateAdapter);
    }

    @ItemClick(R.id.lvTimes)
    void mLVStateItemClick(Integer time) {
        mStateAdapter.setSelectTime(time);
        // apply() writes asynchronously, and the highlight is redrawn right after without waiting
        // for the write.
        mConfig.getUserPrefs().edit().remindDownNumber().put(time).apply();
        mStateAdapter.notifyDataSetChanged();
    }


}
