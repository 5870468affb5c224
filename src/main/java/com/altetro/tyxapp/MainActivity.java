/*
 * Main screen: a draggable side drawer with six menu entries. Each entry creates its fragment the
 * first time it is picked, keeps it on its Menu object, and swaps it into the mLLParent container.
 * After the views are bound it builds the menu, shows entry 0, and shows the GPS city and app
 * version. It then requests the bus lines for that city and saves a successful reply in
 * BusLineCache. onResume refreshes the login header from the user prefs. Drag progress fades a
 * fragment-supplied header icon between a menu and a return image, and the back key exits only
 * when pressed twice within two seconds.
 */
package com.altetro.tyxapp;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.wave.annotation.rounded.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.altetro.tyxapp.activity.LoginActivity_;
import com.altetro.tyxapp.activity.PoiQueryActivity_;
import com.altetro.tyxapp.adapter.MainSlideAdapter;
import com.altetro.tyxapp.cache.BusLineCache;
import com.altetro.tyxapp.core.GpsLocation;
import com.altetro.tyxapp.coustom.DragLayout;
import com.altetro.tyxapp.coustom.MainContentLayout;
import com.altetro.tyxapp.dialog.XToast;
import com.altetro.tyxapp.fragment.AroundFragment_;
import com.altetro.tyxapp.fragment.BaseFragment;
import com.altetro.tyxapp.fragment.BusLinesFragment_;
import com.altetro.tyxapp.fragment.HomeFragment_;
import com.altetro.tyxapp.fragment.NoticeFragment_;
import com.altetro.tyxapp.fragment.RemindDownCarFragment_;
import com.altetro.tyxapp.fragment.RemindUpCarFragment_;
import com.altetro.tyxapp.fragment.SettingFragment_;
import com.altetro.tyxapp.network.NetworkClient;
import com.altetro.tyxapp.network.resp.BusLineResponse;
import com.altetro.tyxapp.util.SystemUtil;
import com.altetro.tyxapp.vo.Menu;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.KeyUp;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

@EActivity(R.layout.activity_main)
public class MainActivity extends FragmentActivity implements DragLayout.OnLayoutDragingListener {

    @App
    APP app;
    @ViewById(R.id.mDLDrag)
    DragLayout mDLDrag;
    @ViewById(R.id.mLLContent)
    MainContentLayout mLLContent;
    @ViewById(R.id.mLVMenu)
    ListView mLVMune;
    @ViewById(R.id.mTVSet)
    TextView mTVSet;
    @ViewById(R.id.mTVCollection)
    TextView mTVCollection;
    @ViewById(R.id.mTVTransfer)
    TextView mTVTransfer;
    @ViewById(R.id.mTVNear)
    TextView mTVNear;
    @ViewById
    RoundedImageView mRVIcon;
    @ViewById
    TextView mTvLoginMsg;
    @Bean
    GpsLocation gps;
    @Pref
    UserPrefs_ mUserPrefs;
    /**
     * Drawer entries in display order; an entry's index is also its case number in
     * mLVMenuItemClick, so reordering here changes which fragment each entry creates.
     */
    List<Menu> mMenuItems;
    @ViewById(R.id.mVPPager)
    ViewPager mVPPager;
    @ViewById(R.id.mLLParent)
    LinearLayout mLLParent;
    @ViewById(R.id.mLLParentTitle)
    LinearLayout mLLParentTitle;
    /**
     * Entry whose fragment is currently shown; onActivityResult forwards results to it, so it has
     * to be set first, which initView does through mLVMenuItemClick(0).
     */
    Menu mSelectedMeun;
    @ViewById
    TextView mTvCityName;
    @ViewById(R.id.tvVersion)
    TextView tvVersion;
    /**
     * Header icon registered by a fragment through openMenu; stays null until then, and onDraging
     * skips the icon update while it is null.
     */
    ImageView mIVBack = null;
    /**
     * Time in ms of the last back press that only showed the exit toast; starting at 0 means the
     * first press never exits.
     */
    long mLastKeyDown;
    /**
     * Built on the first settings tap and reused afterwards; it is not one of the menu entries, so
     * mSelectedMeun does not change when it is shown.
     */
    SettingFragment_ mSettingFragment;

    @AfterViews
    public void initView() {
        Timber.d("initView");
        // Fragments are placed in mLLParent; the pager and its title bar start hidden.
        mLLParent.setVisibility(View.VISIBLE);
        mVPPager.setVisibility(View.GONE);
        mLLParentTitle.setVisibility(View.GONE);
        mLLContent.setDragLayout(mDLDrag);
        mDLDrag.setOnLayoutDragingListener(this);
        mMenuItems = new ArrayList<>();
        mMenuItems.add(new Menu(R.mipmap.icon_collect, "线路收藏", ""));
        mMenuItems.add(new Menu(R.mipmap.icon_line, "实时线路", ""));
        mMenuItems.add(new Menu(R.mipmap.icon_about, "搜索周边", ""));
        mMenuItems.add(new Menu(R.mipmap.icon_warn, "上车提醒", ""));
        mMenuItems.add(new Menu(R.mipmap.icon_warn, "下车提醒", ""));
        mMenuItems.add(new Menu(R.mipmap.icon_notice, "公告通知", ""));
        mLVMune.setAdapter(new MainSlideAdapter(mMenuItems, getApplicationContext()));
        // Shows entry 0 at startup, which also creates HomeFragment_ and sets mSelectedMeun.
        mLVMenuItemClick(0);
        // The same gps.getCity() value is the city sent with the bus line request in getBusLines.
        mTvCityName.setText(gps.getCity());
        try {
            // Shows the version as "V" plus versionName, for example "V1.2" for versionName "1.2";
            // a failed lookup is only printed and the text stays unchanged.
            tvVersion.setText(String.format("V%s", getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Runs every time the activity's views are built, so each new MainActivity instance issues
        // a fresh bus line request.
        getBusLines();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty openId counts as logged in; checked on every resume, so coming back from
        // LoginActivity updates the header without extra calls.
        if (!SystemUtil.isEmpty(mUserPrefs.openId().get())) {
            if (!SystemUtil.isEmpty(mUserPrefs.headUrl().get())) {
                ImageLoader.getInstance().displayImage(mUserPrefs.headUrl().get(), mRVIcon);
            }
            // A logged-in user with no stored name gets blank text, not the login prompt.
            mTvLoginMsg.setText(SystemUtil.isEmpty(mUserPrefs.name().get()) ? "" : mUserPrefs.name().get());
        } else {
            mTvLoginMsg.setText("立即登录");
        }
    }


    @Click({R.id.mRVIcon, R.id.mTvLoginMsg})
    void onBtnLogin() {

        // Tapping the avatar or name opens login only when logged out; when logged in the tap does
        // nothing.
        if (SystemUtil.isEmpty(mUserPrefs.openId().get())) {
            LoginActivity_.intent(this).start();
        }
    }

    @Click(R.id.mIVSlide)
    void openSlide() {
        mDLDrag.open();
    }

    @Click(R.id.mIVSearch)
    void searchOther() {
        PoiQueryActivity_.intent(this).start();
    }

    @Click(R.id.mTVSet)
    void toSetting() {
        if (mSettingFragment == null)
            mSettingFragment = new SettingFragment_();
        // Swaps settings in like a menu entry, then closes the drawer.
        replaceFragment(mSettingFragment);
        mDLDrag.close(true);
    }

    /**
     * Used by fragments to open the drawer and register their header icon, which onDraging then
     * fades and swaps while the drawer moves.
     */
    public void openMenu(ImageView imageView) {
        mIVBack = imageView;
        mDLDrag.open();
    }

    public void setDrag(boolean val) {
        mDLDrag.setDrag(val);
    }

    public void openBusLines() {
        // Behaves as if the second drawer entry (BusLinesFragment_) had been tapped.
        mLVMenuItemClick(1);
    }

    /**
     * Handles both drawer taps and calls from code. The first pick of an entry creates and caches
     * its fragment; later picks reuse it. Picking entry 0 again after its fragment exists also
     * switches HomeFragment_ to page index 1. For example, the startup call creates HomeFragment_
     * with switchCollect false, and a later tap on entry 0 finds it cached, sets switchCollect and
     * calls selectPageIndex(1).
     */
    @ItemClick(R.id.mLVMenu)
    void mLVMenuItemClick(int position) {
        Timber.d("position:" + position);
        boolean switchCollect = false;
        mSelectedMeun = mMenuItems.get(position);
        if (mSelectedMeun.getFragment() == null) {
            switch (position) {
                case 0:
                    mSelectedMeun.setFragment(new HomeFragment_());
                    break;
                case 1:
                    mSelectedMeun.setFragment(new BusLinesFragment_());
                    break;
                case 2:
                    mSelectedMeun.setFragment(new AroundFragment_());
                    break;
                case 3:
                    mSelectedMeun.setFragment(new RemindUpCarFragment_());
                    break;
                case 4:
                    mSelectedMeun.setFragment(new RemindDownCarFragment_());
                    break;
                case 5:
                    mSelectedMeun.setFragment(new NoticeFragment_());
                    break;
            }
        } else if (position == 0) {
            switchCollect = true;
        }

        replaceFragment(mSelectedMeun.getFragment());
        if (switchCollect)
            ((HomeFragment_) mSelectedMeun.getFragment()).selectPageIndex(1);
        // The drawer is closed after every selection, including the startup one.
        mDLDrag.close(true);
    }

    public void replaceFragment(BaseFragment mFragment) {
        // 开启Fragment事务
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // replace removes the fragment currently in mLLParent and adds this one; the removed
        // instance is still held by its Menu entry, so picking that entry again shows the same
        // object.
        transaction.replace(R.id.mLLParent, mFragment);
        // commit only schedules the transaction; the FragmentManager runs it later on the main
        // thread.
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("onActivityResult,requestCode:%d,resultCode:%d", requestCode, resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the fragment of the selected menu entry.
        mSelectedMeun.getFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onOpen() {

    }

    @Override
    public void onDraging(float percent) {
        // The icon fades out over the first half of the drag and back in over the second. percent
        // 0.2 gives alpha 1 - 0.4 = 0.6 with the menu image, and percent 0.75 gives 1.5 - 1 = 0.5
        // with the return image. At exactly 0.5 the else branch applies, with alpha 0.
        if (1 - percent > 0.5) {
            if (mIVBack != null) {
                mIVBack.setAlpha(1 - percent * 2);
                mIVBack.setImageResource(R.mipmap.icon_menu);
            }
        } else {
            if (mIVBack != null) {
                mIVBack.setAlpha(percent * 2 - 1);


                mIVBack.setImageResource(R.mipmap.icon_return_circle);
            }
        }
    }

    @Override
    public void onClose() {

    }

    /**
     * Double press to exit. A press within 2000 ms of the toast finishes the activity and returns
     * true; any other press shows the toast and restarts the window. For example, a toast at
     * t=10000, then a press at 11500 (1500 < 2000) exits, while a press at 13000 would only show
     * the toast again.
     */
    @KeyUp(KeyEvent.KEYCODE_BACK)
    boolean onBack() {
        boolean handled = false;
        if ((System.currentTimeMillis() - mLastKeyDown) < 2000) {
            finish();
            handled = true;
        } else {
            XToast.show(this, "再按一次退出程序");
            mLastKeyDown = System.currentTimeMillis();
        }
        return handled;
    }


    /**
     * 初始化公交线路数据，成功后写入缓存
     */
    void getBusLines() {
        Timber.d("正在初始化公交线路...");
        // Sends the stored user id and token plus the current city; the Retrofit callbacks run
        // later, after initView has returned.
        NetworkClient.createNetworkApi().getLine(mUserPrefs.userId().get(), mUserPrefs.token().get(), gps.getCity(), new Callback<BusLineResponse>() {
            @Override
            public void success(BusLineResponse busLineResponse, Response response) {
                // A 200 reply with null data still logs success but writes nothing to the cache.
                if (busLineResponse.getCode() == 200) {
                    if (busLineResponse.getData() != null) {
                        Timber.d("获取到%d条公交线路！", busLineResponse.getData().size());
                        // Stores the whole response in BusLineCache and persists it through
                        // save().
                        BusLineCache.getInstance(MainActivity.this).setData(busLineResponse).save();
                    }
                    Timber.d("加载实时线路成功!");
                } else {
                    // Any non-200 code shows the server's own message to the user.
                    XToast.show(MainActivity.this, busLineResponse.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                XToast.show(MainActivity.this, "加载实时线路失败！");
                Timber.e(retrofitError, "加载实时线路失败！");
            }
        });
    }

}
