/*
 * Drives app start under Robolectric. launch() resolves the package's launcher intent, checks that
 * it names SplashActivity, builds and resumes that activity, and lets the main looper run. home()
 * waits on a shown MainActivity until its location text carries the store name. The test chains
 * them: the first launch passes through the guide, whose start button saves first_install as 1,
 * and a second launch then finishes the splash and goes straight home. Both helpers are
 * package-level so other tests reuse them.
 */
package com.cytalin.xbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.cytalin.xbb.mvp.view.activity.GuideActivity;
import com.cytalin.xbb.mvp.view.activity.MainActivity;
import com.cytalin.xbb.mvp.view.activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: start. The launcher intent opens the splash; the first launch shows the guide, later ones go home. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends ShopTest {

    static SplashActivity launch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Two seconds of looper time let the splash's posted work run, so callers can look for the
        // next started screen right after.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    /** Waits for the home page of the nearest store and returns the home screen. */
    static MainActivity home(MainActivity main) {
        TextView location = main.findViewById(R.id.tv_location);
        waitUntil("the store's home page", () -> location.getText().toString().contains("武侯祠店"));
        return main;
    }

    @Test public void firstLaunchShowsGuideThenHomeAndLaterLaunchesGoHome() {
        SplashActivity splash = launch();
        GuideActivity guide = next(splash, GuideActivity.class);
        assertTrue(splash.isFinishing());
        ViewPager pages = guide.findViewById(R.id.vp_guide);
        // Jumps to the last guide page, where the start button must be shown before it is clicked.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        assertTrue(guide.findViewById(R.id.tv_start).isShown());
        click(guide, R.id.tv_start);
        // Clicking start stores the flag that makes the second launch below skip the guide.
        assertEquals(1, SPUtils.getInstance().getInt("first_install"));
        assertTrue(guide.isFinishing());
        MainActivity main = home(next(guide, MainActivity.class));
        String shown = texts(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("红富士苹果"));
        assertTrue(((ViewPager) main.findViewById(R.id.vp_classify)).getAdapter().getCount() > 0);

        SplashActivity again = launch();
        assertTrue(again.isFinishing());
        home(next(again, MainActivity.class));
    }
}
