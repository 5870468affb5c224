/*
 * Robolectric tests of the settings page and the screens it opens: the cache size and its
 * clearing, the version check, sharing to WeChat, the label manager and logout, the get-on and
 * get-off reminder counts, feedback and the about page. Most tests sign in first and reach the
 * page through settings, which taps the settings tab and takes the view of the fragment then
 * shown. What the stub backend received is checked through servers.backend.
 */
package com.altetro.tyxapp;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altetro.tyxapp.activity.LabelActivity_;
import com.altetro.tyxapp.activity.LoginActivity_;
import com.altetro.tyxapp.activity.ReadmeActivity_;
import com.altetro.tyxapp.activity.SettingAboutActivity_;
import com.altetro.tyxapp.activity.SettingEndRemindActivity_;
import com.altetro.tyxapp.activity.SettingStartRemindActivity_;
import com.altetro.tyxapp.activity.SettingSuggestActivity_;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppTestCase {

    /** The settings page of the main screen. */
    static View settings(MainActivity_ main) {
        click(main.findViewById(R.id.mTVSet));
        return MainScreenTest.shown(main).getView();
    }

    @Test
    public void cacheSizeIsShownAndTheCacheCleared() {
        MainActivity_ main = signIn();
        File lines = new File(main.getCacheDir(), "busline.ser");
        // busline.ser is written after sign-in; the test waits for it so the cache is not empty
        // when the page reads its size.
        waitFor("the cached lines", lines::exists);
        View page = settings(main);
        // "0B" is what an empty cache shows, so any other text means the cached lines were
        // counted.
        assertFalse(((TextView) page.findViewById(R.id.mTVCacheSize)).getText().toString().equals("0B"));
        click(page.findViewById(R.id.llCache));
        assertEquals("清理成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(lines.exists());
    }

    @Test
    public void versionCheckReportsTheServersVersion() {
        MainActivity_ main = signIn();
        View page = settings(main);
        click(page.findViewById(R.id.mTvUpdate));
        // The toast must carry the stub backend's VERSION after the fixed "发现新版本 : " prefix.
        waitFor("the version", () -> ("发现新版本 : " + stubserver.Backend.VERSION).equals(ShadowToast.getTextOfLatestToast()));

        // The toast is reset, then the check is started again and the page is left at once by
        // choosing menu row 5. After a second no toast may appear, so a reply that arrives once
        // the page is gone stays silent.
        ShadowToast.reset();
        page.findViewById(R.id.mTvUpdate).performClick();
        ListView menu = main.findViewById(R.id.mLVMenu);
        menu.performItemClick(menu.getChildAt(5), 5, 5);
        main.getSupportFragmentManager().executePendingTransactions();
        pass(1000);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareGoesToAWeChatChatOrToMoments() {
        View page = settings(signIn());
        // Indexed by row - 1: row 1 of the share sheet sends to a chat (WXSceneSession), row 2 to
        // Moments (WXSceneTimeline).
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
        for (int row = 1; row <= 2; row++) {
            click(page.findViewById(R.id.mTvShareFriend));
            Dialog sheet = ShadowDialog.getLatestDialog();
            click(sheetRow(sheet, row));
            // The sheet closes as soon as a row is picked.
            assertFalse(sheet.isShowing());
            SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.getFirst();
            assertEquals(scenes[row - 1], req.scene);
            assertTrue(req.message.title.contains("在路上"));
        }
    }

    @Test
    public void tagManagerOpensTheLabelsAndLogoutOpensLogin() {
        MainActivity_ main = signInWithWeChat();
        View page = settings(main);
        click(page.findViewById(R.id.mTvTagManager));
        LabelActivity_ labels = next(main, LabelActivity_.class);
        assertEquals("标签管理", ((TextView) labels.findViewById(R.id.mTvTitleName)).getText().toString());
        // After WeChat sign-in the logout button is visible; logging out opens login, finishes the
        // main screen and resets the stored userId to -1.
        assertEquals(View.VISIBLE, page.findViewById(R.id.btnLogout).getVisibility());
        click(page.findViewById(R.id.btnLogout));
        next(main, LoginActivity_.class);
        assertTrue(main.isFinishing());
        assertEquals(-1, (int) new UserPrefs_(main).userId().get());
    }

    @Test
    public void getOnCountGoesToTheServerAndGetOffCountStaysLocal() {
        MainActivity_ main = signIn();
        UserPrefs_ prefs = new UserPrefs_(main);
        SettingStartRemindActivity_ start = start(SettingStartRemindActivity_.class);
        ListView counts = start.findViewById(R.id.mLVState);
        counts.performItemClick(counts.getChildAt(2), 2, 2);
        // Row 2 of the get-on list means five reminders; the count is stored locally and also sent
        // to the server as "remindNumber".
        waitFor("the get-on count", () -> prefs.remindStartNumber().get() == 5);
        assertEquals("5", servers.backend.setting(prefs.userId().get(), "remindNumber"));
        click(start.findViewById(R.id.mIVStartRemindBack));
        assertTrue(start.isFinishing());

        SettingEndRemindActivity_ end = start(SettingEndRemindActivity_.class);
        assertEquals("下车提醒", text(end, R.id.mTvTitleName));
        ListView stops = end.findViewById(R.id.lvTimes);
        // Row 0 of the get-off list sets the count to 1; only the local preference is checked
        // here.
        stops.performItemClick(stops.getChildAt(0), 0, 0);
        assertEquals(1, (int) prefs.remindDownNumber().get());
    }

    @Test
    public void feedbackRefusesEmptyTextAndSendsText() {
        signIn();
        SettingSuggestActivity_ suggest = start(SettingSuggestActivity_.class);
        // With empty content, submit shows "输入不能为空！" and nothing is sent.
        click(suggest.findViewById(R.id.mTVTitleRight));
        assertEquals("输入不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) suggest.findViewById(R.id.mETContent)).setText("希望增加夜班线路");
        click(suggest.findViewById(R.id.mTVTitleRight));
        waitFor("the feedback", suggest::isFinishing);
        assertTrue(servers.backend.feedback.contains("希望增加夜班线路"));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheTerms() {
        SettingAboutActivity_ about = start(SettingAboutActivity_.class);
        // The about page shows "V1.0", and the terms link opens ReadmeActivity titled "服务条款".
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        click(about.findViewById(R.id.tvService));
        ReadmeActivity_ terms = next(about, ReadmeActivity_.class);
        assertEquals("服务条款", ((TextView) terms.findViewById(R.id.mTVTitleContent)).getText().toString());
    }
}
