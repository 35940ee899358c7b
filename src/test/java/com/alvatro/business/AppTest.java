package com.alvatro.business;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.alvatro.business.net.LoginResponse;
import com.alvatro.business.request.RequestCallback;
import com.alvatro.multi.R;
import com.android.volley.VolleyError;

import org.robolectric.RuntimeEnvironment;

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
}
