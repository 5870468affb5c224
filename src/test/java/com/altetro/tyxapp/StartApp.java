package com.altetro.tyxapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.altetro.tyxapp.activity.AdvsActivity_;
import com.altetro.tyxapp.activity.GuideActivity_;
import com.altetro.tyxapp.activity.LoadingActivity_;
import com.altetro.tyxapp.activity.LoginActivity_;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start here: Android's launcher activity under Robolectric, against the stub servers.
 * It follows the screens as they open, taps where a user must (the guide's last page, "申请体验"),
 * starts the app a second time (splash ad, then the stored user straight in), and saves a picture
 * of each screen under target/screens/. Run with: mvn test -Dtest=StartApp
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestCase {
    private int shot;

    @Test
    public void start() throws IOException {
        LoadingActivity_ loading = start(LoadingActivity_.class);
        save(loading);
        pass(2000);
        GuideActivity_ guide = next(loading, GuideActivity_.class);
        save(guide);
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.mViewPager);
        pager.setCurrentItem(2, false);
        pass(100);
        click(pager.getChildAt(pager.getChildCount() - 1));
        LoginActivity_ login = next(guide, LoginActivity_.class);
        save(login);
        click(login.findViewById(R.id.mBtnLgnGuest));
        waitFor("guest login", () -> login.isFinishing());
        MainActivity_ main = next(login, MainActivity_.class);
        waitFor("nearby stops", () -> ((android.widget.ListView) main.findViewById(R.id.mLVNear)).getCount() > 1);
        save(main);

        LoadingActivity_ again = start(LoadingActivity_.class);
        pass(2000);
        AdvsActivity_ advs = next(again, AdvsActivity_.class);
        waitFor("auto login", () -> advs.isFinishing());
        save(advs);
        save(next(advs, MainActivity_.class));
    }

    private void save(Activity activity) throws IOException {
        pass(500);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
