/*
 * Checks where the splash screen leads on a first start and on a later one. Both tests first wait
 * for the application's start-up work to store guideVersion 1 in preferences. The first test then
 * swipes through the guide and expects LoginActivity to be started and the splash screen to
 * finish. The second runs InitTask again as a later start would, logs the demo merchant in and
 * expects MainTabActivity, on which the bar3 button is checked.
 */
package com.alvatro.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.RadioButton;

import com.alvatro.business.activity.LoginActivity;
import com.alvatro.business.activity.MainTabActivity;
import com.alvatro.business.activity.SplashScreenActivity;
import com.alvatro.business.common.InitTask;
import com.alvatro.business.util.PrefsUtils;
import com.alvatro.multi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartShowsGuideAndSwipeLeadsToLogin() {
        // the start-up task has seen this version for the first time: the guide pages show
        AppTest.waitFor(() -> PrefsUtils.getInt(app, "guideVersion", 0) == 1);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AppTest.swipeGuide(splash);
        assertEquals(LoginActivity.class.getName(), AppTest.nextScreen().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedActiveAccountLeadsToHomeTab() {
        AppTest.waitFor(() -> PrefsUtils.getInt(app, "guideVersion", 0) == 1);
        // Runs on the test thread directly, so its work is done before the splash screen below is
        // built; the cast holds because the test application extends UhuiApplication.
        new InitTask((com.alvatro.business.common.UhuiApplication) app).run(); // a later start: the timed splash
        AppTest.login();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Intent next = AppTest.nextScreen();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        // Lets the new screen finish its posted work before the checked tab button is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) main.findViewById(R.id.bar3)).isChecked());
    }
}
