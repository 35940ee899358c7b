/*
 * Robolectric tests of the home tab: the looping banner with its dot indicator, the four counts
 * and when they reload, the delayed category title, the new-message dot, and where each grid entry
 * leads. Views are found through the HomeFragment's class-name tag. Time passes by advancing the
 * paused main looper, so timed posts such as the 8 s banner step and the 1 s title change run at
 * once. Native graphics mode lets views be drawn into bitmaps, so dots() can read which indicator
 * dot is white from real pixels.
 */
package com.alvatro.business.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alvatro.business.AppTest;
import com.alvatro.business.account.AccountManager;
import com.alvatro.business.activity.MainTabActivity;
import com.alvatro.business.activity.SendCouponActivity;
import com.alvatro.business.activity.WebViewActivity;
import com.alvatro.business.adapter.BannerPagerAdapter;
import com.alvatro.business.bean.AccountBean;
import com.alvatro.business.net.ApiUrls;
import com.alvatro.business.net.SaveMerchantRequest;
import com.alvatro.multi.R;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * NATIVE graphics mode makes draw() produce real pixels, which the dots helper and the frame
 * drawing in nextSlide depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {

    static void idle(long ms) {
        // idleFor moves the main looper's clock forward by ms and runs every post that falls due,
        // so delayed tasks fire without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static View home(MainTabActivity main, int id) {
        // Works only while the home fragment is added under its class-name tag and has its view.
        return main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).getView().findViewById(id);
    }

    /** The text of the home tab's view of that id. */
    static String text(MainTabActivity main, int id) {
        return AppTest.text(home(main, id));
    }

    static String counts(MainTabActivity main) {
        // The four counts are joined with spaces into one string, so a reload can be compared with
        // a single equals. The last count ends in %.
        return text(main, R.id.tvfenxs) + " " + text(main, R.id.tvyinxs) + " " + text(main, R.id.tvyueds) + " "
                + text(main, R.id.tvhaops);
    }

    /** The new-message dot of the grid's messages entry, as the grid shows it now. */
    static View messageDot(MainTabActivity main) {
        // Child 4 is the messages entry (the label test checks it). getChildAt counts visible
        // children only, so this needs all six entries laid out.
        return ((GridView) home(main, R.id.gridView)).getChildAt(4).findViewById(R.id.item_menu_badge);
    }

    static void tapGrid(MainTabActivity main, int position) {
        GridView grid = (GridView) home(main, R.id.gridView);
        // Passes the position as the id too, then idles the looper so the work the click posts,
        // such as a tab switch, has happened when the caller checks.
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets 8 s pass, then draws frames (16 ms apart) while the banner's smooth scroll settles. */
    static void nextSlide(ViewPager pager) {
        // 8 s lets the banner's timer fire and start its smooth scroll.
        idle(8000);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        // ViewPager's smooth scroll moves only when it is drawn (computeScroll runs during draw),
        // so the parent is drawn each 16 ms step. Sixty steps give the scroll about 960 ms to
        // settle.
        for (int i = 0; i < 60; i++) {
            idle(16);
            ((View) pager.getParent()).draw(canvas);
        }
    }

    /** The dots the indicator draws: {count, index of the white one}. */
    static int[] dots(View dot) {
        Bitmap b = Bitmap.createBitmap(dot.getWidth(), dot.getHeight(), Bitmap.Config.ARGB_8888);
        dot.draw(new Canvas(b));
        // The scan follows the middle row. start marks where a run of drawn pixels began, count
        // numbers the runs, and white stays -1 if no run's middle pixel is pure white.
        int y = dot.getHeight() / 2, count = 0, white = -1, start = -1;
        // x goes one past the last column with on forced false, so a dot that touches the right
        // edge still closes its run.
        for (int x = 0; x <= b.getWidth(); x++) {
            boolean on = x < b.getWidth() && Color.alpha(b.getPixel(x, y)) > 0;
            if (on && start < 0) {
                start = x;
            } else if (!on && start >= 0) {
                // A run's middle pixel decides its colour. For example, runs at x 0–9, 20–29 and
                // 40–49 with pixel 24 white give {3, 1}.
                white = b.getPixel((start + x - 1) / 2, y) == Color.WHITE ? count : white;
                count++;
                start = -1;
            }
        }
        return new int[] {count, white};
    }

    @Test
    public void bannerLoopsThroughSlidesEvery8sAndOpensTheirLinks() {
        AppTest.login();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ViewPager pager = (ViewPager) home(main, R.id.recommend_pager);
        View dot = home(main, R.id.details_dot);
        // The slides arrive from a request, so the adapter is empty until it returns.
        AppTest.waitFor(() -> pager.getAdapter().getCount() > 0);
        // three slides, between a copy of the last and a copy of the first; one dot each
        BannerPagerAdapter adapter = (BannerPagerAdapter) pager.getAdapter();
        // The five pages are the copy of the last slide at 0, the slides at 1 to 3, and the copy
        // of the first at 4.
        assertEquals(5, adapter.getCount());
        assertEquals(adapter.getSlide(3), adapter.getSlide(0));
        assertEquals(adapter.getSlide(1), adapter.getSlide(4));
        // The pager starts on position 1, the first real slide, so the copy at 0 lets the pager
        // scroll back past it.
        assertEquals(1, pager.getCurrentItem());
        // Lets the indicator finish its layout and drawing before its pixels are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, dots(dot)[0]);
        assertEquals(0, dots(dot)[1]);

        // the first slide links to a web page: it opens under the slide's title
        pager.findViewWithTag(1).performClick();
        Intent web = AppTest.nextScreen();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The slide's link URL and title become the web screen's "key_web_url" and "title" extras.
        assertEquals(adapter.getSlide(1).getLinkUrl(), web.getStringExtra("key_web_url"));
        assertEquals(adapter.getSlide(1).getTitle(), web.getStringExtra("title"));

        // every 8 s the next slide; the second has no link and opens nothing
        nextSlide(pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(1, dots(dot)[1]);
        assertEquals("", adapter.getSlide(2).getLinkUrl());
        pager.findViewWithTag(2).performClick();
        // A slide with an empty link starts no screen.
        assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
        nextSlide(pager);
        assertEquals(2, dots(dot)[1]);
        // after the last slide comes the copy of the first, and the pager jumps back to the first
        nextSlide(pager);
        // After scrolling onto the copy at 4, the pager is reset to 1 without the user seeing a
        // different slide, and the first dot turns white again.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0, dots(dot)[1]);
    }

    @Test
    public void countsReloadWhenHomeIsCheckedAgainAndAfterTheMessagesPage() throws Exception {
        AppTest.newMerchant("13900000607");
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = controller.get();
        // The last count gains its % only when the counts have arrived, so the string read next is
        // complete.
        AppTest.waitFor(() -> text(main, R.id.tvhaops).endsWith("%"));
        String counts = counts(main);
        // The matched string is the failure message, so a wrong format shows what was read.
        assertTrue(counts, counts.matches("\\d+ \\d+ \\d+ \\d+%"));

        ((TextView) home(main, R.id.tvhaops)).setText("");
        main.findViewById(R.id.bar1).performClick();
        // Leaving home for another tab and checking home again makes the tab request its counts
        // again.
        main.findViewById(R.id.bar3).performClick();
        AppTest.waitFor(() -> !text(main, R.id.tvhaops).isEmpty());
        assertEquals(counts, counts(main));

        // coming back to the app reloads nothing, unless the user went to the messages page
        ((TextView) home(main, R.id.tvhaops)).setText("");
        // Takes the activity fully to the background and back, the way a user leaves and returns.
        controller.pause().stop().restart().start().resume();
        long end = System.currentTimeMillis() + 500;
        // Waits half a second of wall-clock time, so a reload started by the return would have had
        // time to fill the blanked count.
        AppTest.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals("", text(main, R.id.tvhaops));
        assertEquals(View.VISIBLE, messageDot(main).getVisibility()); // the welcome message, unread
        // Grid entry 4 opens the messages web page.
        tapGrid(main, 4);
        String page = AppTest.nextScreen().getStringExtra("key_web_url");
        assertEquals(ApiUrls.INFO_PAGE_URL, page);
        String ticket = "?ticket=" + AccountManager.getInstance().getTicket(); // read, as the page's screen loads it
        // Fetching the page with the account's ticket is what marks the welcome message read.
        assertTrue(MarketJobsTest.get(page + ticket).contains("欢迎使用"));
        // Returning to the app after the messages page reloads the counts and then hides the
        // unread dot.
        controller.pause().stop().restart().start().resume();
        AppTest.waitFor(() -> !text(main, R.id.tvhaops).isEmpty());
        assertEquals(counts, counts(main));
        AppTest.waitFor(() -> messageDot(main).getVisibility() == View.GONE);
    }

    @Test
    public void titleShowsCategoryOneSecondAfterTheAccountAndGridEntriesOpenTheirPages() {
        AppTest.login();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // At 900 ms the title has no category, and by 1000 ms it has one, so the change is posted
        // one second after the screen starts.
        idle(900);
        assertEquals("商户助手", text(main, R.id.headText));
        idle(100);
        assertEquals("商户助手-" + AccountManager.getInstance().getAccount().getCategoryName(), text(main, R.id.headText));

        GridView grid = (GridView) home(main, R.id.gridView);
        assertEquals(6, grid.getChildCount());
        assertEquals("消息", ((TextView) grid.getChildAt(4).findViewById(R.id.item_menu_label)).getText().toString());
        // Entry 1 switches to the bar1 tab, and the back key returns to home so the next tap finds
        // the grid again. Entry 2 does the same with bar4.
        tapGrid(main, 1);
        assertTrue(((RadioButton) main.findViewById(R.id.bar1)).isChecked());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tapGrid(main, 2);
        assertTrue(((RadioButton) main.findViewById(R.id.bar4)).isChecked());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Expected title and URL for entries 3 to 5. The messages entry passes an empty title.
        String[][] pages = {{"口碑", ApiUrls.reputationUrl}, {"", ApiUrls.INFO_PAGE_URL}, {"我的主页", ApiUrls.userHomePageUrl}};
        for (int i = 0; i < 3; i++) {
            tapGrid(main, 3 + i);
            Intent web = AppTest.nextScreen();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(pages[i][0], web.getStringExtra("title"));
            assertEquals(pages[i][1], web.getStringExtra("key_web_url"));
        }
        tapGrid(main, 0);
        // Entry 0 starts the coupon screen for a result with the activity's own request code.
        ShadowActivity.IntentForResult send = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SendCouponActivity.class.getName(), send.intent.getComponent().getClassName());
        assertEquals(MainTabActivity.sendCouponRequestCode, send.requestCode);
    }

    @Test
    public void newMerchantGetsHintUntilItsProfileIsSavedAndTitleFollowsTheRefresh() {
        // a merchant just registered: no name, no category
        AppTest.newMerchant("13900000606");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // 3 s is well past the one-second title delay, so the bare title shows that this merchant
        // has no category.
        idle(3000);
        assertEquals("商户助手", text(main, R.id.headText));
        // Without a saved profile the coupon entry shows a toast and starts nothing.
        tapGrid(main, 0);
        assertEquals("请先完善商户信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // the profile saved with a name and a category; the account tab asks for the account again,
        // and the title follows
        AccountBean account = new Gson().fromJson(new Gson().toJson(AccountManager.getInstance().getAccount()),
                AccountBean.class); // saved elsewhere, not written into the app's account
        account.setMerchantName("新店");
        account.setCategoryID("c02");
        account.setCategoryName("休闲娱乐");
        AppTest.call(new SaveMerchantRequest(account, 0, 0, AppTest.REPLY));
        idle(1000);
        assertEquals("商户助手", text(main, R.id.headText)); // saved, but the app has not asked for it yet
        // Opening the account tab makes the app fetch the account again, and the header title then
        // takes the new category.
        main.findViewById(R.id.bar5).performClick();
        AppTest.waitFor(() -> "商户助手-休闲娱乐".equals(text(main, R.id.headText)));
        main.findViewById(R.id.bar3).performClick();
        // With a saved profile the coupon entry now opens its screen.
        tapGrid(main, 0);
        assertEquals(SendCouponActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
