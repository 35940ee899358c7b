/*
 * Test helpers shared by the app's Robolectric tests. The test thread runs a paused main looper
 * while the app's network work finishes on other threads, and waitFor() bridges the two: each
 * round it advances the looper clock 50 ms and sleeps 20 ms of real time until a condition holds.
 * call() builds on it by recording the request in static fields that the REPLY callback matches,
 * so only one call() may wait at a time. login(), newMerchant() and settle() use call() and
 * waitFor() to bring AccountManager into a logged-in state; the rest start, drive and read
 * screens, dialogs and touch gestures.
 */
package com.alvatro.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvatro.business.account.AccountManager;
import com.alvatro.business.bean.CommonLogin;
import com.alvatro.business.common.TestUhuiApplication;
import com.alvatro.business.fragment.ConfirmDialog;
import com.alvatro.business.net.LoginRequest;
import com.alvatro.business.net.LoginResponse;
import com.alvatro.business.net.SendCodeRequest;
import com.alvatro.business.request.BaseRequest;
import com.alvatro.business.request.RequestCallback;
import com.alvatro.multi.R;
import com.android.volley.VolleyError;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** What the tests share: running the main looper while the app's threads work, requests, log-ins, and the screen-driving helpers. */
public class AppTest {

    /** Runs the main looper (and the clock) until cond holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier cond) {
        // The deadline is real wall-clock time, not looper time: at most about 500 rounds fit in
        // 10 s, each moving the looper clock 50 ms, so the app's clock can run up to some 25 s
        // ahead before the wait fails.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idleFor runs every task due within the next 50 ms of looper time, so delayed posts
            // such as timers fire, and replies that other threads posted to the main looper are
            // delivered here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The real sleep gives the app's background threads time to finish and post their
                // results before the condition is checked again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The callback to make a request with for call(): it keeps the reply of the request call() waits for. */
    public static final RequestCallback REPLY = new RequestCallback() {
        public void onRequestError(VolleyError error, Object request) {
            // Matched by identity, so replies to requests that screens or earlier tests sent are
            // dropped and cannot end call()'s wait early.
            if (request == sent) {
                reply = error;
                replied = true;
            }
        }

        public void onRequestComplete(Object result, Object request, boolean fromCache) {
            // fromCache is not looked at; a cached result ends the wait like a fresh one.
            if (request == sent) {
                reply = result;
                replied = true;
            }
        }
    };

    // the request call() waits for, and what came back for it
    static BaseRequest sent;
    static Object reply;
    static boolean replied;

    /** Sends a request made with REPLY and waits for its reply: gives its result (null if none), its getCode()/getMessage() then readable; fails on a network error. */
    public static Object call(BaseRequest request) {
        // sent is set and replied cleared before send(), so a reply that arrives at any point
        // after sending is matched and counted.
        sent = request;
        replied = false;
        request.send();
        waitFor(() -> replied);
        // A network error fails the test with the VolleyError as cause; any other reply, including
        // one that only carries an error code, is returned.
        if (reply instanceof VolleyError) {
            throw new AssertionError("no reply to " + request.getUrl(), (VolleyError) reply);
        }
        return reply;
    }

    /** Logs the demo merchant of stubs/data.json in, as the login screen does, and waits for its account. */
    public static void login() {
        // The result is cast to CommonLogin, so a reply of another type fails here with a
        // ClassCastException.
        CommonLogin login = (CommonLogin) call(LoginResponse.create("13800000000", "abc12345", REPLY));
        // Stores merchant code and ticket as the login screen does, then waits until the account
        // that AccountManager holds reports status 1.
        AccountManager.getInstance().saveLogin(login.getMerchantCode(), login.getServiceTicket());
        waitFor(() -> AccountManager.getInstance().getAccount().getStatus() == 1);
    }

    /** Registers a new merchant on phone with the app's own requests (SMS code, then login with it) and logs it in. */
    public static void newMerchant(String phone) {
        call(SendCodeRequest.create(phone, 0, REPLY));
        // The SMS code is read from the server's record for this phone through codeFor(), since no
        // message is actually sent.
        CommonLogin login = (CommonLogin) call(LoginRequest.create(phone, TestUhuiApplication.server.codeFor(phone), "abc12345", REPLY));
        AccountManager.getInstance().saveLogin(login.getMerchantCode(), login.getServiceTicket());
        waitFor(() -> AccountManager.getInstance().getAccount().getStatus() == 1);
    }

    /** Lets the start-up's request for the account go out (2 s after start), then waits until no request of this login is in flight. */
    public static void settle() {
        // Advances the looper clock two seconds so the start-up's delayed account request has been
        // posted to the queue before the in-flight set is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Reads, by reflection, the in-flight request set of the queue that BaseRequest's static
        // getQueue() returns.
        Set<?> current = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(BaseRequest.class, "getQueue"), "mCurrentRequests");
        String ticket = AccountManager.getInstance().getTicket(); // earlier tests' requests, never delivered, stay in the queue
        waitFor(() -> {
            // Volley's RequestQueue guards this set by synchronizing on it while adding and
            // finishing requests, so the stream takes the same lock.
            synchronized (current) {
                // Only requests whose "ticket" parameter equals the current login's ticket count,
                // so leftovers from earlier tests stay in the set without blocking the wait.
                return current.stream().noneMatch(r -> r instanceof BaseRequest
                        && ticket.equals(ReflectionHelpers.<Map<String, String>>getField(r, "params").get("ticket")));
            }
        });
    }

    /** The next screen the app starts, once it starts one. */
    public static Intent nextScreen() {
        // A one-element array lets the lambda store the Intent it found for the return below.
        Intent[] next = new Intent[1];
        // getNextStartedActivity() removes the Intent it returns, so each call yields a different
        // start and a second call waits for the next one.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A left swipe on the last guide page of the splash screen, as a person makes it. */
    public static void swipeGuide(Activity splash) {
        ViewPager pager = (ViewPager) splash.findViewById(R.id.vpSplash_page);
        // Jumps straight to the last guide page, since the swipe below is only sent once that page
        // is showing.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // Each child page view gets a down at x 300 and a move to x 100, a leftward drag; no up
        // event follows.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
            pager.getChildAt(i).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
        }
    }

    /** The shown left or right button (text or image) of a screen's header, to tap or read. */
    public static View headButton(View head, boolean right) {
        ViewGroup g = (ViewGroup) head;
        // Child 0 is skipped; the first visible child whose ALIGN_PARENT_RIGHT rule matches the
        // side asked for is returned. The cast needs every child to carry
        // RelativeLayout.LayoutParams.
        for (int i = 1; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            boolean onRight = ((RelativeLayout.LayoutParams) v.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_RIGHT) != 0;
            if (v.getVisibility() == View.VISIBLE && onRight == right) {
                return v;
            }
        }
        throw new AssertionError("no header button shown");
    }

    /** The fragment a screen shows in its content frame. */
    public static Fragment content(FragmentActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** The header of the fragment a screen shows in its content frame (BaseFragment's protected headView). */
    public static View head(FragmentActivity screen) {
        // ReflectionHelpers reads the field by name, so renaming headView in the fragment breaks
        // every caller of head().
        return ReflectionHelpers.getField(content(screen), "headView");
    }

    /** The screen that from started for a result, built from that Intent as Android would. */
    public static <T extends Activity> T screenFor(Activity from, Class<T> type) {
        // Takes, and removes, the next for-result start of from, and checks it targets the
        // expected class before building that screen from the same Intent.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the result of a finishing screen back to the screen that started it. */
    public static void giveResult(Activity from, Activity to) {
        // Waits until the finishing screen calls finish, then passes its original Intent, result
        // code and result Intent to receiveResult, which matches them to the pending request and
        // calls onActivityResult on to.
        waitFor(from::isFinishing);
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        // Runs whatever onActivityResult posted, so the caller sees its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The confirm button of the ConfirmDialog shown last, which asks text. */
    public static void confirm(String text) {
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // contentView and confirmView are read directly from the dialog's fields; the text must
        // match exactly before the button is pressed.
        assertEquals(text, dialog.contentView.getText().toString());
        dialog.confirmView.performClick();
    }

    /** Sets the date picker shown last to y-m-d (m from 1) and presses its OK button. */
    public static void pickDate(int y, int m, int d) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so the caller's m is lowered by one: m = 1 becomes month
        // 0.
        dialog.updateDate(y, m - 1, d);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing OK alone does not prove the dialog closed; waiting for it keeps the caller from
        // reading the screen before the dismissal.
        waitFor(() -> !dialog.isShowing());
    }

    /** A slow finger drag on the view from y0 to y1 (no fling), the looper run between its moves, as a person scrolls or pulls. */
    public static void drag(View v, float y0, float y1) {
        // Seven events 500 ms apart: a down at y0, five moves ending at y1, then an up at y1; for
        // y0 = 100 and y1 = 600 the y values are 100, 200, 300, 400, 500, 600, 600. The last move
        // and the up share one position 500 ms apart, so the release has no velocity to fling
        // with.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            if (i > 0) {
                // Looper time runs 500 ms between events, so scroll and refresh work the moves
                // start happens as it would during a real drag.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, action, 50, y0 + (y1 - y0) * Math.min(i, 5) / 5, 0));
        }
    }

    /** The view a screen (an Activity or a View) shows: the Activity's window, or the view itself. */
    public static View root(Object screen) {
        return screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
    }

    /** The text a TextView shows. */
    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The texts of the views of these ids in a screen (an Activity or a View), joined with "|". */
    public static String text(Object screen, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            // The separator is only placed between texts; each view is looked up from the screen's
            // root, and every id must name a TextView.
            texts.append(texts.length() > 0 ? "|" : "").append(text(root(screen).findViewById(id)));
        }
        return texts.toString();
    }

    /** Sets the text of the screen's EditText of that id. */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
