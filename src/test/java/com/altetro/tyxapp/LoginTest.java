/*
 * Tests that each sign-in path stores the user in UserPrefs_ and leaves no XDialog open, and that
 * a push client id saved on the device reaches the backend's per-user settings once a user exists.
 */
package com.altetro.tyxapp;

import android.widget.ImageView;
import android.widget.TextView;

import com.altetro.tyxapp.activity.LoadingActivity_;
import com.altetro.tyxapp.dialog.XDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestCase {

    @Test
    public void guestLoginStoresTheUserAndClosesTheLoadingDialog() {
        MainActivity_ main = signIn();
        UserPrefs_ prefs = new UserPrefs_(main);
        assertTrue(prefs.userId().get() > 0);
        assertFalse(prefs.token().get().isEmpty());
        // XDialog.dialog is a static field; null here means the dialog shown during sign-in has
        // been dismissed.
        assertNull(XDialog.dialog);
    }

    @Test
    public void weChatLoginRegistersTheUserAndShowsTheirNameAndPicture() {
        MainActivity_ main = signInWithWeChat();
        UserPrefs_ prefs = new UserPrefs_(main);
        assertTrue(prefs.userId().get() > 0);
        assertFalse(prefs.openId().get().isEmpty());
        assertEquals("微信用户", ((TextView) main.findViewById(R.id.mTvLoginMsg)).getText().toString());
        waitFor("the user's picture", () -> ((ImageView) main.findViewById(R.id.mRVIcon)).getDrawable() != null);
        assertNull(XDialog.dialog);
    }

    @Test
    public void thePushClientIdReachesTheServerOnceAUserExists() {
        MainActivity_ main = signIn();
        UserPrefs_ prefs = new UserPrefs_(main);
        // Starting the loading screen with a user stored sends the client id to the server; the
        // condition requires a non-empty id equal to that user's "clientId" setting, and a
        // "clientType" setting must exist too.
        start(LoadingActivity_.class);
        waitFor("the client id on the server", () -> !prefs.clientId().get().isEmpty()
                && prefs.clientId().get().equals(servers.backend.setting(prefs.userId().get(), "clientId")));
        assertNotNull(servers.backend.setting(prefs.userId().get(), "clientType"));
    }
}
