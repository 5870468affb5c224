package com.altetro.tyxapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServers;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app under Robolectric against the stub servers, which run in this process for the whole run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {
    protected static StubServers servers;

    /** The app's singletons, which a new process would start without. */
    private static final String[] SINGLETONS = {"dialog.XDialog", "dialog.XToast", "coustom.ActionSheet", "bean.Config_",
            "cache.PositionHistoryCache", "cache.PoiCache", "cache.BusLineCache", "TTSController", "core.GpsLocation_",
            "core.SingleBusCalculation", "core.MultiBusCalculation"};

    @Before
    public void startServers() throws IOException {
        if (servers == null) {
            servers = new StubServers();
        }
    }

    /** Each test runs as a fresh start of the app: running singletons are stopped and dropped. */
    @Before
    public void dropSingletons() throws Exception {
        for (String name : SINGLETONS) {
            for (Field f : Class.forName("com.altetro.tyxapp." + name).getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    Object value = f.get(null);
                    if (value != null && name.startsWith("core.") && !name.endsWith("_")) {
                        value.getClass().getMethod("stop").invoke(value);
                    }
                    f.set(null, null);
                }
            }
        }
    }

    /** Lets the app's time pass (100 ms a step) until the condition holds, for at most 15 s. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /** Runs the steps with the backend unreachable. */
    protected static void withoutBackend(Runnable steps) {
        String url = System.getProperty("tyx.api.url");
        System.setProperty("tyx.api.url", "http://127.0.0.1:1/app");
        try {
            steps.run();
        } finally {
            System.setProperty("tyx.api.url", url);
        }
    }

    /** Picks the drawer's menu item at once: the section it leaves has no view from then on. */
    protected static void pick(MainActivity_ main, int item) {
        android.widget.ListView menu = main.findViewById(R.id.mLVMenu);
        menu.performItemClick(menu.getChildAt(item), item, item);
        main.getSupportFragmentManager().executePendingTransactions();
    }

    /** Lets the app's time pass until no backend request is under way and every reply is handled. */
    protected static void replies() throws InterruptedException {
        Thread.sleep(200);
        waitFor("the replies", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.isAlive() && t.getName().startsWith("Retrofit-") && !t.getName().equals("Retrofit-Idle")));
        Thread.sleep(200);
        pass(100);
    }

    /** Lets the app's time pass. */
    protected static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity the given one started, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started from " + from, intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        return Robolectric.buildActivity(activity, new Intent(RuntimeEnvironment.getApplication(), activity)).setup().get();
    }

    /** Signs in as a guest through the login screen and returns the main screen it opens. */
    protected static MainActivity_ signIn() {
        com.altetro.tyxapp.activity.LoginActivity_ login = start(com.altetro.tyxapp.activity.LoginActivity_.class);
        click(login.findViewById(R.id.mBtnLgnGuest));
        waitFor("guest login", login::isFinishing);
        return next(login, MainActivity_.class);
    }

    /** Signs in as a guest and waits until the main screen has cached the city's lines. */
    protected static MainActivity_ signInWithLines() {
        MainActivity_ main = signIn();
        waitFor("the line catalogue", () -> com.altetro.tyxapp.cache.BusLineCache.getInstance(main).getCache() != null);
        return main;
    }

    /** Signs in with WeChat through the login screen and returns the main screen it opens. */
    protected static MainActivity_ signInWithWeChat() {
        com.altetro.tyxapp.activity.LoginActivity_ login = start(com.altetro.tyxapp.activity.LoginActivity_.class);
        click(login.findViewById(R.id.mBtnWeicharLogin));
        next(login, com.altetro.tyxapp.wxapi.WXEntryActivity.class);
        waitFor("WeChat login", login::isFinishing);
        return next(login, MainActivity_.class);
    }

    /** Row i of an action sheet (its layout's i-th child). */
    protected static View sheetRow(android.app.Dialog sheet, int i) {
        android.view.ViewGroup content = sheet.findViewById(android.R.id.content);
        return ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(i);
    }

    protected static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static void click(View view) {
        assertNotNull(view);
        view.performClick();
        pass(50);
    }
}
