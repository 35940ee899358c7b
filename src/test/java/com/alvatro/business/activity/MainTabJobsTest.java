package com.alvatro.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.alvatro.business.AppTest;
import com.alvatro.business.fragment.ConfirmDialog;
import com.alvatro.multi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTabJobsTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** The tab fragments the user sees: added and not hidden. */
    static List<String> shown(MainTabActivity main) {
        List<String> names = new ArrayList<>();
        for (Fragment f : main.tabFragments) {
            if (f.isAdded() && !f.isHidden()) {
                names.add(f.getClass().getSimpleName());
            }
        }
        return names;
    }

    static void back(MainTabActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsShowOneAtATimeAndBackKeyLeadsHome() {
        AppTest.login();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.tabButtons[2].isChecked());
        assertEquals(List.of("HomeFragment"), shown(main));
        String[] tabs = {"MarketListFragment", "CouponTabFragment", "HomeFragment", "FansTabFragment", "AccountFragment"};
        for (int i : new int[] {0, 1, 3, 4, 2, 4}) {
            main.findViewById(main.tabButtonIds[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(tabs[i]), shown(main));
        }
        back(main); // on another tab: home
        assertTrue(main.tabButtons[2].isChecked());
        assertEquals(List.of("HomeFragment"), shown(main));
        back(main); // the first press on home only warns (a second within 4 s would end the process)
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void startupOffersNewVersionAndRemovalOfOldApp() throws Exception {
        AppTest.login();
        // up to date, and no old app beside this one: nothing shows
        Robolectric.buildActivity(MainTabActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // this build older than the config's version code, and the old app installed
        PackageManager pm = app.getPackageManager();
        PackageInfo self = pm.getPackageInfo(app.getPackageName(), 0);
        self.versionCode = 0;
        shadowOf(pm).installPackage(self);
        PackageInfo old = new PackageInfo();
        old.packageName = "com.alvatro.business";
        shadowOf(pm).installPackage(old);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(update).getTitle().toString());

        ConfirmDialog notice = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("您安装了俩款多点营销，请卸掉旧版", notice.contentView.getText().toString());
        notice.confirmView.performClick();
        Intent delete = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.alvatro.business", delete.getDataString());
        assertFalse(notice.isShowing());
    }
}
