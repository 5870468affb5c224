/*
 * Runs the settings screen: it opens the side menu, measures and clears local file storage, opens
 * the reminder, tag, suggestion and about screens, shares the app through mWXShare, checks the
 * server version and logs out. onAfterViews sets the title, shows the logout button only when a
 * stored openId exists and fills in the cache size. Measuring and clearing both touch only the top
 * level of each directory. Results of network calls and shares are reported as toasts through
 * BaseFragment helpers.
 */
package com.altetro.tyxapp.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.altetro.tyxapp.MainActivity;
import com.altetro.tyxapp.R;
import com.altetro.tyxapp.activity.LabelActivity_;
import com.altetro.tyxapp.activity.LoginActivity_;
import com.altetro.tyxapp.activity.SettingAboutActivity_;
import com.altetro.tyxapp.activity.SettingEndRemindActivity_;
import com.altetro.tyxapp.activity.SettingStartRemindActivity_;
import com.altetro.tyxapp.activity.SettingSuggestActivity_;
import com.altetro.tyxapp.bean.Config;
import com.altetro.tyxapp.coustom.ActionSheet;
import com.altetro.tyxapp.dialog.XToast;
import com.altetro.tyxapp.network.NetworkClient;
import com.altetro.tyxapp.util.SystemUtil;
import com.altetro.tyxapp.vo.ReponseVo;
import com.altetro.tyxapp.vo.VersionVo;
import com.altetro.tyxapp.wxapi.WXShare;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.activity_setting)
public class SettingFragment extends BaseFragment {

    @ViewById(R.id.mBtnBack)
    ImageButton mBtnBack;
    @ViewById(R.id.mTvTitleName)
    TextView mTvTitleName;
    @ViewById(R.id.mTVCacheSize)
    TextView mTVCacheSize;
    @ViewById
    Button btnLogout;

    @Bean
    Config mConfig;
    @Bean
    WXShare mWXShare;

    @Click(R.id.mBtnBack)
    void openMune() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openMenu(mBtnBack);
        }
    }

    @AfterViews
    void onAfterViews() {
        // In this screen the back button shows the menu icon, and clicking it opens the menu when
        // the host is MainActivity.
        mBtnBack.setImageResource(R.mipmap.icon_menu);
        mTvTitleName.setText("设置");
        // An empty stored openId counts as not logged in, so the logout button is hidden.
        if (SystemUtil.isEmpty(mConfig.getUserPrefs().openId().get())) {
            btnLogout.setVisibility(View.GONE);
        } else {
            btnLogout.setVisibility(View.VISIBLE);
        }
        // Only the cache directory is measured, although clearing also empties the files
        // directory.
        mTVCacheSize.setText(SystemUtil.getFileSize(getDirectorySize(getActivity().getCacheDir())));
    }

    /**
     * Deletes the top-level entries of both the files and the cache directories, then measures the
     * cache again. The success toast is shown whatever the deletes return. Non-empty
     * subdirectories remain, because File.delete does not remove a directory that still has
     * contents.
     */
    @Click(R.id.llCache)
    void onClearCache() {
        deleteFilesByDirectory(getActivity().getFilesDir());
        deleteFilesByDirectory(getActivity().getCacheDir());
        XToast.show(getActivity(), "清理成功！");
        mTVCacheSize.setText(SystemUtil.getFileSize(getDirectorySize(getActivity().getCacheDir())));
    }

    /**
     * Sums the lengths of the directory's immediate entries without going into subdirectories, so
     * a subdirectory adds only its own entry length. Example: files of 1024 and 2048 bytes give
     * 3072, which SystemUtil.getFileSize then formats.
     */
    private long getDirectorySize(File file) {
        long blockSize = 0;
        for (File f : file.listFiles()) {
            blockSize += f.length();
        }
        return blockSize;
    }

    /**
     * Does nothing unless given an existing directory; the result of each entry's delete is not
     * checked.
     */
    private void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }

    @Click(R.id.mTvUpCarTip)
    void upCar() {
        SettingStartRemindActivity_.intent(getActivity()).start();
    }

    @Click(R.id.mTvDownCarTip)
    void downCar() {
        SettingEndRemindActivity_.intent(getActivity()).start();
    }

    @Click(R.id.mTvTagManager)
    void tagManager() {
        LabelActivity_.intent(getActivity()).mCanSelected(false).start();
    }

    @Click(R.id.mTvShareFriend)
    void shareFriend() {
        // Rows 0, 1 and 2 of the sheet map to the three share actions, and the sheet is dismissed
        // after any tapped row, including rows outside that range.
        ActionSheet.show(getActivity(), R.layout.popup_share_manager, new ActionSheet.OnItemClickListener() {
            @Override
            public void item(int position, View view) {
                switch (position) {
                    case 0:
                        doShareSinaWeiboAction();
                        break;
                    case 1:
                        doShareWeiXinAction();
                        break;
                    case 2:
                        doShareWeiXinFriendsAction();
                        ActionSheet.dismiss();
                        break;
                }
                ActionSheet.dismiss();
            }
        });
    }

    @Click(R.id.mTvUpSuggest)
    void suggest() {
        openSimpleActivity(SettingSuggestActivity_.class);
    }

    @Click
    void mTvUpdate() {
        showLoading();

        NetworkClient.createNetworkApi().getVersion(1, new Callback<ReponseVo<VersionVo>>() {
            @Override
            public void success(ReponseVo<VersionVo> reponseVo, Response response) {
                closeLoading();
                // Nothing is shown once the user has left the settings.
                if (getActivity() == null) {
                    return;
                }
                // A null response, a code other than 200 and a missing data object all report that
                // the app is already current.
                if (reponseVo != null && reponseVo.getCode() == 200) {
                    if (reponseVo.getData() == null) {
                        showToaskMsg("当前已是最新版本");
                    } else {
                        String temp = reponseVo.getData().getVersion();
                        String version = SystemUtil.getAppVersion(getActivity());
                        String msg = "发现新版本 : " + temp;
                        // The versions are compared as exact strings, so any difference, including
                        // a server version lower than the installed one, is reported as a new
                        // version.
                        if (temp.equals(version))
                            msg = "当前已是最新版本";
                        showToaskMsg(msg);
                    }
                } else {
                    showToaskMsg("当前已是最新版本");
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                closeLoading();
                if (getActivity() == null) {
                    return;
                }
                showToaskMsg("网络连接异常");
            }
        });
    }

    /**
     * Both share methods stop with a toast when mWXShare reports its client as not installed. They
     * differ only in title, text, icon and the final argument, which is 0 here and 1 in the method
     * below.
     */
    public void doShareWeiXinAction() {
        if(!mWXShare.isWXAppInstalled()){
            showToaskMsg("您还未安装微信客户端");
            return;
        }
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        mWXShare.share("推荐应用在路上给你","我在使用示例科技·在路上，精准公交到站时间，尽在掌握！","http://203.0.113.10/download/index.html" ,icon ,0);
    }

    public void doShareWeiXinFriendsAction() {
        if(!mWXShare.isWXAppInstalled()){
            showToaskMsg("您还未安装微信客户端");
            return;
        }
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_about);
        mWXShare.share("示例科技在路上","示例科技在路上-精准公交到站时间，尽在掌握！","http://203.0.113.10/download/index.html" ,icon ,1);
    }

    public void doShareSinaWeiboAction() {
        showToaskMsg("未实现");
    }

    @Click(R.id.mTvAbout)
    void about() {
        SettingAboutActivity_.intent(getActivity()).start();
    }

    @Click(R.id.btnLogout)
    void logout() {
        // Clears the stored user preferences and starts the login screen, then finishes the host
        // activity so that back does not return to the signed-in screens.
        mConfig.getUserPrefs().clear();
        LoginActivity_.intent(getActivity()).start();
        getActivity().finish();
    }
}
