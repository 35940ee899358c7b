/*
 * Robolectric tests of the fans tab on the main screen: the paged grid, the fan detail screen,
 * phone search, the report page, the message dialog, network failure and a merchant with no fans.
 * Each test logs in or registers a merchant through AppTest, opens the tab from the bottom bar,
 * and waits on fields of the fragments (loading, bean fields, view visibility) before it asserts.
 * The expected names, phones and figures must match what the backend returns for the logged-in
 * merchant. The only state one test changes for the others is the static server URL, and that test
 * restores it.
 */
package com.alvatro.business.fragment;

import static com.alvatro.business.AppTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.alvatro.business.AppTest;
import com.alvatro.business.activity.FansInfoActivity;
import com.alvatro.business.activity.MainTabActivity;
import com.alvatro.business.activity.WebViewActivity;
import com.alvatro.business.bean.FansInfoBean;
import com.alvatro.business.common.UhuiApplication;
import com.alvatro.business.widget.FooterView;
import com.alvatro.multi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUiAutomation;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FansJobsTest {

    /** The fans tab of a new main screen, opened from the bottom bar, once its first page has come back. */
    static FansTabFragment fansTab() {
        // setup() takes the activity through create, start and resume, so its bottom bar exists
        // and can be clicked.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.bar4).performClick();
        FragmentManager fm = main.getSupportFragmentManager();
        // Both conditions are needed. The list fragment is added under its class-name tag only
        // after the click, and its loading flag is false only once the first page has arrived, so
        // the grid holds data when the tab is returned.
        AppTest.waitFor(() -> fm.findFragmentByTag(FansListFragment.class.getName()) != null
                && !((FansListFragment) fm.findFragmentByTag(FansListFragment.class.getName())).loading);
        // The tab fragment has to be registered under its own class name, or this lookup returns
        // null.
        return (FansTabFragment) fm.findFragmentByTag(FansTabFragment.class.getName());
    }

    static FansListFragment list(FansTabFragment tab) {
        // Slot 0 of the tab's fragments holds the grid list, and slot 1 holds the report (see
        // reportShowsFiguresComputedFromTheFans).
        return (FansListFragment) tab.fragments[0];
    }

    /** The fan screen as the app started it, once its request has come back. */
    static FansInfoFragment fanScreen(Intent started) {
        // Building the activity with the intent the app fired passes on its extras, such as the
        // "bean" fan, and the fragment is taken from the R.id.content container.
        FansInfoFragment fan = (FansInfoFragment) Robolectric.buildActivity(FansInfoActivity.class, started).setup()
                .get().getSupportFragmentManager().findFragmentById(R.id.content);
        // The screen hides progressView when its request finishes, so this is the sign that the
        // fields can be read.
        AppTest.waitFor(() -> fan.progressView.getVisibility() == View.GONE);
        return fan;
    }

    /** Types a phone into the header search box and presses its search icon. */
    static void search(FansInfoFragment fan, String phone) {
        shadowOf(fan.getActivity()).setCurrentFocus(fan.searchEdit); // where typing leaves the focus
        fan.searchEdit.setText(phone);
        // The header's right icon starts the search, and waiting for progressView to hide again
        // ties each call to the reply for that phone.
        fan.headView.findViewById(R.id.imgRight).performClick();
        AppTest.waitFor(() -> fan.progressView.getVisibility() == View.GONE);
    }

    /** One slow upward drag across the view, as a finger makes it on the screen. */
    static void dragUp(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The finger starts 50 px in from the left and 20 px above the bottom, and d is chosen so
        // the finger stops 20 px below the top. For example, a 500 px tall view starting at screen
        // y 100 gives y = 580 and d = 460, and the finger ends at 120.
        float x = at[0] + 50, y = at[1] + view.getHeight() - 20, d = view.getHeight() - 40;
        long t = SystemClock.uptimeMillis();
        // There are twelve events: DOWN at k = 0, MOVEs at k = 1 to 10 each 46 px higher in the
        // example, and UP at k = 11 at the same spot as the last MOVE because of Math.min(k, 10).
        // They are 100 ms apart, so the drag lasts 1.1 s.
        for (int k = 0; k <= 11; k++) {
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(t, t + k * 100, action, x, y - Math.min(k, 10) * d / 10, 0));
        }
        // Runs whatever the gesture posted to the main looper, such as scroll callbacks, before
        // the caller checks the grid.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gridPagesAtItsFooterAndOpensAFan() {
        AppTest.login();
        FansListFragment list = list(fansTab());
        GridView grid = list.gridView;
        assertEquals("小林", text(grid.getChildAt(0), R.id.name));
        assertEquals("19\n年龄", text(grid.getChildAt(0), R.id.age));
        // The footer is a FooterView returned by the adapter for the position after the data.
        assertEquals(21, grid.getCount()); // a page of 20 and the footer cell
        assertTrue(grid.getAdapter().getView(20, null, grid) instanceof FooterView);

        dragUp(grid); // a few fans further: the footer is still out of view
        assertFalse(list.loading);
        // Each drag scrolls further down. Once the footer comes into view the list requests the
        // next page, so the loop ends when the adapter holds 21 fans and no request is running.
        AppTest.waitFor(() -> {
            dragUp(grid);
            return list.adapter.getDataSize() == 21 && !list.loading;
        });
        assertEquals(21, grid.getCount()); // the last page: no footer
        // The cell must be on screen, because performItemClick below needs its child view.
        AppTest.waitFor(() -> grid.getLastVisiblePosition() == 20);
        // getChildAt counts only visible children, so position 20 maps to child 20 minus the first
        // visible position.
        grid.performItemClick(grid.getChildAt(20 - grid.getFirstVisiblePosition()), 20, 0);
        Intent started = AppTest.nextScreen();
        assertEquals(FansInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("U23", ((FansInfoBean) started.getSerializableExtra("bean")).getUserCode());
    }

    @Test
    public void fanDetailRefreshesSearchesWritesAndCalls() {
        AppTest.login();
        GridView grid = list(fansTab()).gridView;
        // Taps the first fan of the first page, whose intent carries that fan to the detail
        // screen.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        FansInfoFragment fan = fanScreen(AppTest.nextScreen());
        View page = fan.contentView;
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals("小林", text(page, R.id.tvUserName));
        assertEquals("100", text(page, R.id.tvPIntegral));
        assertEquals("10", text(page, R.id.tvBIntegral));
        assertEquals("男", text(page, R.id.tvSixItem));
        assertEquals("19", text(page, R.id.tvAgeItem));
        assertEquals("0天", text(page, R.id.tvFanslItem));
        assertEquals("13910000001", text(page, R.id.tvTelephoneItem));
        assertEquals("fan1@example.com", text(page, R.id.tvMailItem));
        assertEquals("上海市徐汇区", text(page, R.id.tvLocationItme));
        // The avatar only counts as loaded when the image loader's own drawable class has replaced
        // the placeholder, so the check uses the class name.
        AppTest.waitFor(() -> fan.avatar.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));

        // The search result replaces the shown fan in the same contentView, so page still points
        // at the live views.
        search(fan, "13910008889");
        assertEquals("孙悦", text(page, R.id.tvUserName));
        assertEquals("15天", text(page, R.id.tvFanslItem));
        page.findViewById(R.id.tvSendLetter).performClick();
        Intent letter = AppTest.nextScreen();
        assertEquals(WebViewActivity.class.getName(), letter.getComponent().getClassName());
        // The letter page is a web screen whose URL carries the merchant code and the found fan's
        // user code.
        assertTrue(letter.getStringExtra("key_web_url").endsWith("/page/sendLetter?merchantCode=M0001&userCode=U09"));
        page.findViewById(R.id.btnPhone).performClick();
        Intent call = AppTest.nextScreen();
        // The call button fires ACTION_CALL with a tel: URI built from the shown fan's phone.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13910008889", call.getDataString());
    }

    @Test
    public void searchBoxOpensFanSearchWhichRefusesEmptyAndUnknownPhones() {
        AppTest.login();
        fansTab().rootView.findViewById(R.id.tvsreach).performClick();
        Intent started = AppTest.nextScreen();
        // Started from the search box, the intent carries no "bean", so the detail screen has no
        // fan to ask for.
        assertNull(started.getExtras());
        FansInfoFragment fan = fanScreen(started);
        assertEquals(View.VISIBLE, fan.noResultView.getVisibility()); // no fan yet, nothing asked

        // An empty phone gets a prompt toast and no lookup result.
        search(fan, "");
        assertEquals("请输入粉丝手机号", ShadowToast.getTextOfLatestToast());
        search(fan, "13900000000");
        assertEquals("没有找到该粉丝", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, fan.noResultView.getVisibility());
        search(fan, "13910011111"); // 吴桐 left today: no longer a fan
        assertEquals("没有找到该粉丝", ShadowToast.getTextOfLatestToast());
        search(fan, "13910004445");
        assertEquals(View.VISIBLE, fan.contentView.getVisibility());
        assertEquals("刘洋", text(fan.contentView, R.id.tvUserName));
    }

    @Test
    public void reportShowsFiguresComputedFromTheFans() {
        AppTest.login();
        FansTabFragment tab = fansTab();
        // The second radio button switches the tab to its report fragment.
        tab.rootView.findViewById(R.id.radioButton2).performClick();
        FansTableFragment report = (FansTableFragment) tab.fragments[1];
        // The report fills from two beans that arrive separately. This wait ends on whichever
        // comes first, so the next line checks that the page shows before the other arrives.
        AppTest.waitFor(() -> report.fansTableBean != null || report.fansActualBean != null);
        assertEquals(View.VISIBLE, report.contentView.getVisibility()); // the first half to come shows at once
        AppTest.waitFor(() -> report.fansTableBean != null && report.fansActualBean != null);
        assertTrue(report.getView().isShown());
        // Only one child fragment is shown at a time, and on the report page the header shows its
        // title in place of the search box.
        assertFalse(tab.fragments[0].getView().isShown());
        assertEquals(View.VISIBLE, tab.headText.getVisibility());
        assertEquals(View.GONE, tab.searchText.getVisibility());
        View root = report.contentView;
        // today: 小林 and 阿杰 came, 吴桐 left; 21 fans stay
        assertEquals("2", text(root, R.id.tvCurDayAdd));
        assertEquals("1", text(root, R.id.tvCurDayDelete));
        assertEquals("21", text(root, R.id.fansCount));
        assertEquals("93天", text(root, R.id.tvFansAgeAvg));
        assertEquals("2", text(root, R.id.tvDayAdd));
        assertEquals("14.3%", text(root, R.id.tvDayHuo));
        assertEquals("6", text(root, R.id.tvWeekAdd));
        assertEquals("2", text(root, R.id.tvWeekDel));
        assertEquals("47.6%", text(root, R.id.tvWeekHuo));
        assertEquals("11", text(root, R.id.tvMonthAdd));
        assertEquals("22", text(root, R.id.tvYearAdd));
        assertEquals("2", text(root, R.id.tvYearDel));
    }

    @Test
    public void messageToFansSendsTypedTextOnly() {
        AppTest.login();
        // The right icon of the tab header opens the message dialog.
        fansTab().rootView.findViewById(R.id.imgRight).performClick();
        AppTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the page shows through around the box
        assertEquals(0, Color.alpha(((ColorDrawable) dialog.getWindow().getDecorView().getBackground()).getColor()));
        EditText input = (EditText) dialog.findViewById(R.id.edSend);
        View send = dialog.findViewById(R.id.tvSend);
        // Send stays disabled while the box is empty or holds only spaces, and the next two steps
        // check both cases.
        assertFalse(send.isEnabled());
        input.setText("   ");
        assertFalse(send.isEnabled());
        input.setText("本周末全场八折");
        assertTrue(send.isEnabled());
        send.performClick();
        // After a successful send the box is cleared and the dialog closes.
        AppTest.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", input.getText().toString());
        AppTest.waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void gridShowsNetworkErrorThenRetries() {
        AppTest.login();
        // Keeps the real server URL so it can be put back after the failure is provoked.
        String server = UhuiApplication.getServerUrl();
        // Port 1 on the loopback address refuses the connection, so the first page load fails with
        // the network toast and the error view.
        ReflectionHelpers.setStaticField(UhuiApplication.class, "serverUrl", "https://127.0.0.1:1");
        FansListFragment list = list(fansTab());
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, list.networkErrorView.getVisibility());

        // The server URL must be restored before the retry, or the retry fails the same way.
        ReflectionHelpers.setStaticField(UhuiApplication.class, "serverUrl", server);
        // The refresh button inside the error view reloads the first page, and its 20 fans fill
        // the grid.
        list.networkErrorView.findViewById(R.id.tvrefresh).performClick();
        AppTest.waitFor(() -> !list.loading);
        assertEquals(View.VISIBLE, list.contentView.getVisibility());
        assertEquals(20, list.adapter.getDataSize());
    }

    @Test
    public void merchantWithoutFansSeesEmptyGridAndRefusedMessage() {
        // a merchant registered just now, with no fans
        AppTest.newMerchant("13700000009");

        FansTabFragment tab = fansTab();
        // With no fans, the list shows its no-result view and the grid has no cells, not even a
        // footer.
        assertEquals(View.VISIBLE, list(tab).noResultView.getVisibility());
        assertEquals(0, list(tab).gridView.getCount());

        tab.rootView.findViewById(R.id.imgRight).performClick();
        AppTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edSend)).setText("开业大吉");
        dialog.findViewById(R.id.tvSend).performClick();
        // Sending to zero fans is refused with a toast, and the dialog stays open.
        AppTest.waitFor(() -> "还没有粉丝，无法发送".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
    }
}
