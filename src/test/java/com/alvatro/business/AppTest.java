package com.alvatro.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alvatro.business.account.AccountManager;
import com.alvatro.business.bean.CommonLogin;
import com.alvatro.business.fragment.ConfirmDialog;
import com.alvatro.business.net.LoginResponse;
import com.alvatro.business.request.RequestCallback;
import com.alvatro.multi.R;
import com.android.volley.VolleyError;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests share: running the main looper while the app's threads work. */
public class AppTest {

    /** Runs the main looper (and the clock) until cond holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs the demo merchant of stubs/data.json in, as the login screen does, and waits for its account. */
    public static void login() {
        CommonLogin[] login = new CommonLogin[1];
        LoginResponse.create("13800000000", "abc12345", new RequestCallback() {
            public void onRequestError(VolleyError error, Object request) {
            }

            public void onRequestComplete(Object result, Object request, boolean fromCache) {
                login[0] = (CommonLogin) result;
            }
        }).send();
        waitFor(() -> login[0] != null);
        AccountManager.getInstance().saveLogin(login[0].getMerchantCode(), login[0].getServiceTicket());
        waitFor(() -> AccountManager.getInstance().getAccount().getStatus() == 1);
    }

    /** The next screen the app starts, once it starts one. */
    public static Intent nextScreen() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A left swipe on the last guide page of the splash screen, as a person makes it. */
    public static void swipeGuide(Activity splash) {
        ViewPager pager = (ViewPager) splash.findViewById(R.id.vpSplash_page);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
            pager.getChildAt(i).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
        }
    }

    /** The shown left or right button (text or image) of a screen's header, to tap or read. */
    public static View headButton(View head, boolean right) {
        ViewGroup g = (ViewGroup) head;
        for (int i = 1; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            boolean onRight = ((RelativeLayout.LayoutParams) v.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_RIGHT) != 0;
            if (v.getVisibility() == View.VISIBLE && onRight == right) {
                return v;
            }
        }
        throw new AssertionError("no header button shown");
    }

    /** The screen that from started for a result, built from that Intent as Android would. */
    public static <T extends Activity> T screenFor(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the result of a finishing screen back to the screen that started it. */
    public static void giveResult(Activity from, Activity to) {
        waitFor(from::isFinishing);
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a HeadView slot that shows: 1 left text, 2 right text, 3 left image, 4 right image. */
    public static void tapHead(View headView, int slot) {
        View v = ((ViewGroup) headView).getChildAt(slot);
        assertEquals(View.VISIBLE, v.getVisibility());
        v.performClick();
    }

    /** The confirm button of the ConfirmDialog shown last, which asks text. */
    public static void confirm(String text) {
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals(text, dialog.contentView.getText().toString());
        dialog.confirmView.performClick();
    }

    /** Sets the date picker shown last to y-m-d (m from 1) and presses its OK button. */
    public static void pickDate(int y, int m, int d) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(y, m - 1, d);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
    }

    /** A slow finger drag on the view from y0 to y1 (no fling), as a person scrolls or pulls. */
    public static void drag(View v, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, action, 50, y0 + (y1 - y0) * Math.min(i, 5) / 5, 0));
        }
    }
}
