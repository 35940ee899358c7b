/*
 * Robolectric tests of the coupon tab in MainTabActivity. It holds two CouponListFragment pages
 * tagged "0" and "1", and the test also covers the expired-coupon list and the send, detail and
 * delete screens. Coupons are made either through SendCouponActivity's form or directly by
 * sendCoupon, which sends a SendCouponRequest through AppTest.call. Lists are checked by rendering
 * each adapter row and flattening its visible texts with rows and texts. The validity strings are
 * built from today's date, so the expected rows match on any day. When a started screen finishes,
 * its result is handed back with receiveResult so the tab reloads.
 */
package com.alvatro.business.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.*;
import android.widget.*;

import com.alvatro.business.AppTest;
import com.alvatro.business.activity.*;
import com.alvatro.business.bean.CouponInfoBean;
import com.alvatro.business.common.UhuiApplication;
import com.alvatro.business.net.*;
import com.alvatro.multi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Random;

/** The coupon jobs of the coupons tab and the screens it opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {
    static final boolean LEFT = false, RIGHT = true; // the header's sides

    /** A coupon sent as the send screen sends it, valid from today to today + days. */
    void sendCoupon(String type, float content, String range, int days) {
        // Fills the fields that the send form fills, so the list and detail screens show these
        // values.
        CouponInfoBean c = new CouponInfoBean();
        c.setCouponType(type);
        c.setCouponContent(content);
        c.setCouponRange(range);
        c.setCouponTerms("每人一张");
        c.setRemark("限堂食");
        // LocalDate.toString gives ISO yyyy-MM-dd; removing the dashes gives the eight-digit date
        // the request carries.
        c.setStartDate(day(0).replace("-", ""));
        c.setEndDate(day(days).replace("-", ""));
        AppTest.call(new SendCouponRequest(c, AppTest.REPLY));
    }

    static String day(int offset) {
        // An ISO date that is offset days from today; a negative offset gives a past date.
        return LocalDate.now().plusDays(offset).toString();
    }

    static String validity(int from, int to) {
        // The row's validity line exactly, with the dash and the spaces around it as the row shows
        // them.
        return " 有效期：" + day(from) + "—" + day(to) + " 可领取";
    }

    /** The main screen on its coupon tab, once the discount page has loaded. */
    static MainTabActivity couponTab() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.bar2).performClick();
        // The first page exists and holds coupons only after its load returns.
        AppTest.waitFor(() -> page(main, 0) != null && !page(main, 0).coupons.isEmpty());
        return main;
    }

    static CouponListFragment page(FragmentActivity a, int index) {
        // Pages are found by their index turned into a string tag.
        return (CouponListFragment) a.getSupportFragmentManager().findFragmentByTag(index + "");
    }

    static CouponListFragment showPage(FragmentActivity a, int index) {
        a.findViewById(index == 0 ? R.id.radioButton1 : R.id.radioButton2).performClick();
        AppTest.waitFor(() -> page(a, index) != null && !page(a, index).coupons.isEmpty());
        return page(a, index);
    }

    /** The texts a coupon list shows, a line per row. */
    static String rows(CouponListFragment page) {
        String rows = "";
        for (int i = 0; i < page.adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row, so each row reflects the
            // current data.
            rows += texts(page.adapter.getView(i, null, page.listView)) + "\n";
        }
        return rows;
    }

    /** The texts a view shows, space-separated. */
    static String texts(View v) {
        String s = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        // Walks children recursively. Each child returns "" if it is not visible itself, so hidden
        // branches drop out.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += " " + texts(((ViewGroup) v).getChildAt(i));
        }
        // Runs of whitespace collapse to one space and the result is trimmed, so empty texts leave
        // no gaps. For example, "8.5折", "" and "全场饮品" give "8.5折 全场饮品".
        return v.getVisibility() == View.VISIBLE ? s.replaceAll("\\s+", " ").trim() : "";
    }

    /** The header of the main screen's coupon tab. */
    static View tabHead(MainTabActivity main) {
        // The header belongs to the fragment tagged with CouponListFragment's class name, not to
        // either page.
        return ((BaseFragment) main.getSupportFragmentManager().findFragmentByTag(CouponListFragment.class.getName())).headView;
    }

    /** Taps the date field and picks today + offset days in its picker. */
    static void date(Activity a, int field, int offset) {
        a.findViewById(field).performClick();
        LocalDate d = LocalDate.now().plusDays(offset);
        AppTest.pickDate(d.getYear(), d.getMonthValue(), d.getDayOfMonth());
    }

    @Test
    public void couponTabShowsDiscountAndAmountPages() {
        AppTest.login();
        MainTabActivity main = couponTab();
        // This coupon is on the server already, with dates relative to today.
        assertTrue(rows(page(main, 0)).contains("8.5折 全场饮品 每桌限用一张" + validity(-10, 20) + " 总量： 100 剩余： 63\n"));
        CouponListFragment amounts = showPage(main, 1);
        // Switching pages hides the first page instead of removing it.
        assertTrue(page(main, 0).isHidden());
        assertTrue(rows(amounts).contains("10元 满50元可用 不与其他优惠同享" + validity(-5, 25) + "\n"));
        AppTest.headButton(tabHead(main), LEFT).performClick();
        assertEquals(SendCouponActivity.class.getName(), AppTest.nextScreen().getComponent().getClassName());
    }

    @Test
    public void expiredCouponsOpenFromHeaderRight() {
        AppTest.login();
        MainTabActivity main = couponTab();
        AppTest.headButton(tabHead(main), RIGHT).performClick();
        Intent intent = AppTest.nextScreen();
        assertEquals(CouponListActivity.class.getName(), intent.getComponent().getClassName());
        CouponListActivity expired = Robolectric.buildActivity(CouponListActivity.class, intent).setup().get();
        // The expired screen has the same two pages, loaded from a different list.
        assertTrue(rows(showPage(expired, 0)).contains("9折 甜点" + validity(-60, -30) + " 总量： 50 剩余： 0\n"));
        assertTrue(rows(showPage(expired, 1)).contains("5元 满30元可用" + validity(-40, -1) + " 总量： 200 剩余： 112\n"));
        AppTest.headButton(AppTest.head(expired), LEFT).performClick();
        assertTrue(expired.isFinishing());
    }

    @Test
    public void sendCouponFromHomeGridReloadsTheList() {
        AppTest.login();
        MainTabActivity main = couponTab();
        main.findViewById(R.id.bar3).performClick();
        GridView grid = (GridView) main.findViewById(R.id.gridView);
        // Builds row 0 as the clicked view and fires the grid's item listener at position 0.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent intent = AppTest.nextScreen();
        SendCouponActivity send = Robolectric.buildActivity(SendCouponActivity.class, intent).setup().get();
        AppTest.type(send, R.id.edDiscount, "7.5");
        AppTest.type(send, R.id.edUseRange, "新品");
        AppTest.type(send, R.id.edUseCondition, "每人一张");
        AppTest.type(send, R.id.edCirculation, "20");
        date(send, R.id.date_start, 1);
        date(send, R.id.date_end, 8);
        // The right header button publishes the coupon.
        AppTest.headButton(AppTest.head(send), RIGHT).performClick();
        AppTest.waitFor(send::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        // Handing the result back makes the tab reload its list.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        AppTest.waitFor(() -> page(main, 0).coupons.size() > 0 && page(main, 0).coupons.get(0).getCouponRange().equals("新品"));
        // The new coupon is listed first, with total and remaining both 20.
        assertTrue(rows(page(main, 0)).startsWith("7.5折 新品 每人一张" + validity(1, 8) + " 总量： 20 剩余： 20\n"));
    }

    @Test
    public void couponDetailShowsAllAndDeletes() {
        AppTest.login();
        // Sent directly so the detail screen has a known range and remark to show.
        sendCoupon("0", 20, "删除测试", 5);
        MainTabActivity main = couponTab();
        CouponListFragment amounts = showPage(main, 1);
        // Opens the first amount row, the coupon that was just sent.
        amounts.listView.performItemClick(amounts.adapter.getView(0, null, amounts.listView), 0, 0);
        Intent intent = AppTest.nextScreen();
        CouponInfoActivity info = Robolectric.buildActivity(CouponInfoActivity.class, intent).setup().get();
        BaseFragment detail = (BaseFragment) info.getSupportFragmentManager().findFragmentById(R.id.content);
        assertEquals("20元 删除测试 每人一张" + validity(0, 5) + " 备注 限堂食 商户地址 上海市 徐汇区 漕溪北路1号 商户电话 021-64000000",
                texts(detail.contentView));
        AppTest.headButton(detail.headView, RIGHT).performClick();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要删除吗？", confirm.contentView.getText().toString());
        confirm.confirmView.performClick();
        AppTest.waitFor(info::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(info).getResultIntent());
        // The row goes from the list as soon as the result comes back, before any reload.
        assertFalse(rows(amounts).contains("删除测试"));
        CouponInfoBean first = amounts.coupons.get(0);
        AppTest.drag(amounts.refreshLayout, 10, 400); // pull to refresh: the server has dropped it too
        // Waits until the first element is a different object, which proves the list was reloaded
        // from the server.
        AppTest.waitFor(() -> !amounts.coupons.isEmpty() && amounts.coupons.get(0) != first);
        assertFalse(rows(amounts).contains("删除测试"));
    }

    @Test
    public void listShowsErrorAndEmptyViewsPagesByTenAndRefreshes() throws Exception {
        // A random number gives a merchant with no coupons, so the empty state can show.
        AppTest.newMerchant(String.format("139%08d", new Random().nextInt(100000000))); // a merchant of its own: no coupons yet
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Field url = UhuiApplication.class.getDeclaredField("serverUrl");
        url.setAccessible(true);
        Object server = url.get(null);
        // serverUrl is a static field, changed by reflection so the first load fails. It is
        // restored before the retry.
        url.set(null, "https://127.0.0.1:1"); // nothing answers there
        main.findViewById(R.id.bar2).performClick();
        AppTest.waitFor(() -> page(main, 0) != null && page(main, 0).networkErrorView != null);
        CouponListFragment page = page(main, 0);
        assertEquals(View.VISIBLE, page.networkErrorView.getVisibility());
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        url.set(null, server);
        // The error view's refresh button retries the load.
        page.networkErrorView.findViewById(R.id.rlrefresh).performClick();
        AppTest.waitFor(() -> page.noResultView != null && page.noResultView.getVisibility() == View.VISIBLE);
        // Eleven coupons fill one page of ten and start a second. Newest comes first, so 券10 heads
        // the list and 券0 ends it.
        for (int i = 0; i < 11; i++) {
            sendCoupon("1", 8, "券" + i, 3);
        }
        // Tapping the empty view reloads the list.
        page.noResultView.findViewById(R.id.no_result).performClick();
        AppTest.waitFor(() -> page.coupons.size() == 10);
        assertTrue(rows(page).startsWith("8折 券10 每人一张" + validity(0, 3) + "\n"));
        AppTest.drag(page.listView, 300, 10); // to the footer: the next page
        AppTest.waitFor(() -> page.coupons.size() == 11);
        assertTrue(rows(page).endsWith("\n8折 券0 每人一张" + validity(0, 3) + "\n"));
        AppTest.drag(page.listView, 300, 10); // the last page is in: nothing more is asked
        // After the last page, the footer stays in status 0.
        assertEquals(0, page.footerView.getStatus());
        sendCoupon("1", 8.5f, "券11", 3);
        page.listView.setSelection(0); // back at the top, a pull refreshes
        AppTest.drag(page.refreshLayout, 10, 400);
        // A refresh starts over at the first page of ten, with the newest coupon on top.
        AppTest.waitFor(() -> page.coupons.size() == 10 && page.coupons.get(0).getCouponRange().equals("券11"));
    }

    @Test
    public void sendCouponRefusesBadInput() {
        AppTest.login();
        SendCouponActivity send = Robolectric.buildActivity(SendCouponActivity.class).setup().get();
        View head = AppTest.head(send);
        // Nine digits is at least one hundred million, so the last step fails on circulation.
        AppTest.type(send, R.id.edCirculation, "123456789");
        // Each step types a field, presses publish and expects a toast. Fields keep their values,
        // so each step mends the error before it and shows the next check in order.
        Object[][] steps = { // a field typed in, then what the screen says on 发布
                {R.id.edDiscount, "", "请输入1到99折扣数字"}, {R.id.edDiscount, "0.5", "请输入1到小于10折扣数字"},
                {R.id.edDiscount, "10", "请输入1到小于10折扣数字"}, {R.id.edDiscount, "9.5", "请正确输入使用范围"},
                {R.id.edUseRange, "一二三四五六七八九十一", "请正确输入使用范围"}, {R.id.edUseRange, "全场", "请正确输入使用条件"},
                {R.id.edUseCondition, "每人一张", "发行数量请小于一亿"}};
        for (Object[] step : steps) {
            AppTest.type(send, (Integer) step[0], (String) step[1]);
            AppTest.headButton(head, RIGHT).performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        // An empty circulation passes the checks.
        AppTest.type(send, R.id.edCirculation, "");
        date(send, R.id.date_start, -1);
        AppTest.headButton(head, RIGHT).performClick();
        assertEquals("开始时间不能小于今天", ShadowToast.getTextOfLatestToast());
        date(send, R.id.date_start, 2);
        date(send, R.id.date_end, 1);
        AppTest.headButton(head, RIGHT).performClick();
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        date(send, R.id.date_end, 2);
        send.findViewById(R.id.radioButton2).performClick(); // an amount: the field is emptied, its unit is 元
        EditText field = (EditText) send.findViewById(R.id.edDiscount);
        assertEquals("元", ((TextView) send.findViewById(R.id.tvInputUnit)).getText().toString());
        AppTest.headButton(head, RIGHT).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        AppTest.type(send, R.id.edDiscount, "0");
        AppTest.headButton(head, RIGHT).performClick();
        AppTest.waitFor(() -> "优惠金额须大于0".equals(ShadowToast.getTextOfLatestToast())); // the server refuses it
        send.findViewById(R.id.radioButton1).performClick(); // back to a discount: digits only again
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_8));
        // Only the digit is accepted in discount mode; the letter is dropped.
        assertEquals("8", field.getText().toString());
    }
}
