/*
 * Drives MainTabActivity's five tabs and its start-up dialogs. The tests reach into the activity's
 * package-visible fields tabFragments, tabButtons, tabButtonIds and tabClassNames. shown() reports
 * which tab fragments are added and not hidden, visible() looks fragments up by tag, tab pages
 * included, and reports those whose views are on screen, and tap() and back() press a view or the
 * back key and then run the main looper so fragment changes are applied before anything is read.
 * The tests cover switching tabs and the back key, fragments kept across recreation, and the
 * dialogs that show about two seconds after start.
 */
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
import android.view.View;
import android.widget.GridView;

import com.alvatro.business.AppTest;
import com.alvatro.business.fragment.ConfirmDialog;
import com.alvatro.business.fragment.FansListFragment;
import com.alvatro.business.fragment.FansTableFragment;
import com.alvatro.multi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTabJobsTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** The tab fragments the user sees: added and not hidden. */
    static List<String> shown(MainTabActivity main) {
        // A tab counts only when added and not hidden, so tabs made earlier and hidden by a switch
        // drop out; names come in tabFragments order.
        List<String> names = new ArrayList<>();
        for (Fragment f : main.tabFragments) {
            if (f.isAdded() && !f.isHidden()) {
                names.add(f.getClass().getSimpleName());
            }
        }
        return names;
    }

    static void back(MainTabActivity main) {
        // Only a key-down is dispatched; idling afterwards applies any fragment change or toast it
        // caused before the caller checks.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsShowOneAtATimeAndBackKeyLeadsHome() {
        AppTest.login();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 2 is the home tab, matching the tabs array below.
        assertTrue(main.tabButtons[2].isChecked());
        assertEquals(List.of("HomeFragment"), shown(main));
        String[] tabs = {"MarketListFragment", "CouponTabFragment", "HomeFragment", "FansTabFragment", "AccountFragment"};
        // Visits every other tab, returns home and ends on tab 4, so the first back press starts
        // from a tab other than home.
        for (int i : new int[] {0, 1, 3, 4, 2, 4}) {
            tap(main, i, 0);
            assertEquals(List.of(tabs[i]), shown(main));
        }
        back(main); // on another tab: home
        assertTrue(main.tabButtons[2].isChecked());
        assertEquals(List.of("HomeFragment"), shown(main));
        back(main); // the first press on home only warns (a second within 4 s would end the process)
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /** The fragments the screen shows: its tab and the tab's shown page (a coupon page with its index). */
    static List<String> visible(MainTabActivity main) {
        // Tab class names double as fragment tags; the fans pages are tagged by class name, and
        // the coupon pages by "0" and "1".
        List<String> tags = new ArrayList<>(), all = new ArrayList<>(List.of(main.tabClassNames));
        all.addAll(List.of(FansListFragment.class.getName(), FansTableFragment.class.getName(), "0", "1"));
        for (String tag : all) {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
            // Fragments never made are absent; isShown() needs the view and all its parents
            // visible, so a page inside a hidden tab drops out.
            if (f != null && f.isAdded() && f.getView().isShown()) {
                // Only the one-character tags are coupon page indexes, so the first coupon page
                // reads as CouponListFragment0.
                tags.add(f.getClass().getSimpleName() + (tag.length() == 1 ? tag : ""));
            }
        }
        // Sorted so the assertions do not depend on the order of the tag list.
        Collections.sort(tags);
        return tags;
    }

    /** Taps a tab's button (id 0) or the view of that id in the tab. */
    static void tap(MainTabActivity main, int tab, int id) {
        // Id 0 means the bottom tab button; any other id is looked up inside that tab's fragment
        // view, so the tab must have been shown once to have a view.
        View v = id == 0 ? main.findViewById(main.tabButtonIds[tab]) : main.tabFragments[tab].getView().findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** After a rotation the screen keeps one of each tab and page, makes the tabs it never showed, and sends coupons. */
    @Test
    public void recreatedScreenSwitchesTabsAndPages() {
        AppTest.login();
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = controller.get();
        tap(main, 3, 0);
        tap(main, 3, R.id.radioButton2); // the fans report, then back to the list
        tap(main, 3, R.id.radioButton1);
        tap(main, 2, 0);
        // recreate() replaces the activity with a new instance built from saved state, so main
        // must be taken again; the old instance no longer shows anything.
        main = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = main.tabFragments[2].getView().findViewById(R.id.gridView);
        // The first grid item of the home tab, at position 0; the coupon tab has not been shown
        // since recreation, yet the send-coupons screen must still start for a result.
        grid.performItemClick(grid.getChildAt(0), 0, 0); // send coupons: the coupon tab was never shown
        assertEquals(SendCouponActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        tap(main, 1, 0);
        assertEquals(List.of("CouponListFragment0", "CouponTabFragment"), visible(main));
        tap(main, 1, R.id.radioButton2);
        tap(main, 3, 0);
        tap(main, 3, R.id.radioButton2);
        assertEquals(List.of("FansTabFragment", "FansTableFragment"), visible(main));

        main = controller.recreate().get(); // now with both coupon pages
        shadowOf(Looper.getMainLooper()).idle();
        tap(main, 1, 0);
        tap(main, 1, R.id.radioButton2);
        // Only the second coupon page shows now, so the page chosen before is what the tap on
        // radioButton2 restores.
        assertEquals(List.of("CouponListFragment1", "CouponTabFragment"), visible(main));
    }

    @Test
    public void startupOffersNewVersionAndRemovalOfOldApp() throws Exception {
        AppTest.login();
        // up to date, and no old app beside this one: nothing shows
        Robolectric.buildActivity(MainTabActivity.class).setup();
        // Two seconds of looper time, matching the later case where the dialogs appear between 1.9
        // s and 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // this build older than the config's version code, and the old app installed
        PackageManager pm = app.getPackageManager();
        PackageInfo self = pm.getPackageInfo(app.getPackageName(), 0);
        // Reinstalling this app's own package info with version code 0 makes the running build
        // older than any positive version in the config.
        self.versionCode = 0;
        shadowOf(pm).installPackage(self);
        PackageInfo old = new PackageInfo();
        // Only the package name is set; its presence beside this app is what the notice reacts to.
        old.packageName = "com.alvatro.business";
        shadowOf(pm).installPackage(old);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The dialogs must not appear by 1.9 s but must appear within the next 100 ms, pinning
        // their delay to that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(update).getTitle().toString());

        // getLatestDialog() counts dialogs of any kind, so this cast shows the notice was shown
        // after the update alert.
        ConfirmDialog notice = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("您安装了俩款多点营销，请卸掉旧版", notice.contentView.getText().toString());
        notice.confirmView.performClick();
        // Confirming asks Android to uninstall the old package, through an ACTION_DELETE Intent
        // whose data is that package's URI.
        Intent delete = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.alvatro.business", delete.getDataString());
        assertFalse(notice.isShowing());
    }
}
