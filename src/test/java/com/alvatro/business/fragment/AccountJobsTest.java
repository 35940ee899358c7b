/*
 * Runs the login, register, forgotten-password, change-password, change-phone and logout flows
 * through the app's real screens. Helpers type into fields by id, press buttons, and wait on the
 * toast count or on the screen finishing, while SMS codes are read from the server's codeFor()
 * record. register() leaves a newly made merchant logged in and keeps its screen in reg, and
 * loginScreen() logs out first so the login screen does not skip ahead. Each test checks both what
 * the screens refuse locally, with no request sent, and what the server refuses, by the toast text
 * shown.
 */
package com.alvatro.business.fragment;

import static com.alvatro.business.AppTest.nextScreen;
import static com.alvatro.business.AppTest.text;
import static com.alvatro.business.AppTest.type;
import static com.alvatro.business.AppTest.waitFor;
import static com.alvatro.business.common.TestUhuiApplication.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.alvatro.business.AppTest;
import com.alvatro.business.account.AccountManager;
import com.alvatro.business.activity.AgreementActivity;
import com.alvatro.business.activity.ChangePasswordActivity;
import com.alvatro.business.activity.ChangePhoneActivity;
import com.alvatro.business.activity.ForgetPasswordActivity;
import com.alvatro.business.activity.LoginActivity;
import com.alvatro.business.activity.MainTabActivity;
import com.alvatro.business.activity.RegisterActivity;
import com.alvatro.business.request.AccountRequest;
import com.alvatro.multi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Random;

/** The account jobs of the login and account screens, run against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Toast texts that several screens show, compared in more than one test.
     */
    static final String PHONE_HINT = "请输入正确的手机号", CODE_HINT = "请输入验证码", LENGTH_HINT = "密码长度应为6到18位",
            PASSWORD_HINT = "密码格式不正确或两次输入不一致", WRONG_LOGIN = "手机号或密码错误";
    /** The screen of the last register(). */
    static Activity reg;

    static String newPhone() {
        // 139 followed by eight zero-padded digits: nextInt giving 42 yields 13900000042. The
        // random tail makes it unlikely that a new merchant reuses a phone the shared server has
        // already registered.
        return String.format("139%08d", new Random().nextInt(100000000));
    }

    /** Types the password and its confirmation. */
    static void passwords(Activity a, String password, String confirm) {
        type(a, R.id.etmima, password);
        type(a, R.id.etcmima, confirm);
    }

    /** Presses the button and returns the toast it leads to. */
    static String toastOf(Activity a, int id) {
        // The count is taken before the click so an older toast is not mistaken for this one; if
        // no toast comes, waitFor fails after 10 s.
        int before = ShadowToast.shownToastCount();
        a.findViewById(id).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    static <T extends Activity> T open(Class<T> type, Intent next) {
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Asks for an SMS code and types in the one the server made. */
    static void code(Activity a, String phone) {
        // The old code is kept so the wait only ends once the server has made a new one for this
        // phone, not on a code left from an earlier request.
        String old = server.codeFor(phone);
        a.findViewById(R.id.btnyzm).performClick();
        waitFor(() -> server.codeFor(phone) != null && !server.codeFor(phone).equals(old));
        type(a, R.id.etyzm, server.codeFor(phone));
    }

    /** The register screen, opened from "register" on the login screen. */
    static Activity registerScreen(LoginActivity login) {
        login.findViewById(R.id.tvregister).performClick();
        // The register screen is started for a result, so it is taken from the for-result starts.
        return open(RegisterActivity.class, shadowOf(login).getNextStartedActivityForResult().intent);
    }

    /** Registers a new merchant, who stays logged in. */
    static String register(LoginActivity login, String password) {
        reg = registerScreen(login);
        String phone = newPhone();
        type(reg, R.id.etphone, phone);
        code(reg, phone);
        passwords(reg, password, password);
        reg.findViewById(R.id.btncomplete).performClick();
        // The result code must be RESULT_OK, and AccountManager must come to hold the new phone's
        // account, before the merchant counts as logged in.
        waitFor(reg::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        waitFor(() -> phone.equals(AccountManager.getInstance().getAccount().getLoginName()));
        return phone;
    }

    /** The login screen of a logged-out app. */
    static LoginActivity loginScreen() {
        // Logged out first because, with an active account stored, the login screen goes straight
        // on to the tabs, as the logIn test shows.
        AccountManager.getInstance().logout();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Logs in on the login screen: null when it goes on to the tabs, else the toast. */
    static String logIn(String phone, String password) {
        LoginActivity login = loginScreen();
        type(login, R.id.etphone, phone);
        type(login, R.id.etmima, password);
        int before = ShadowToast.shownToastCount();
        login.findViewById(R.id.btnlogin).performClick();
        // Ends on whichever comes first: the screen finishing, which means success, or a new
        // toast, which means refusal.
        waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > before);
        return login.isFinishing() ? null : ShadowToast.getTextOfLatestToast();
    }

    /** The tabs of the logged-in merchant, on the account tab. */
    static MainTabActivity accountTab() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The account tab's fragment is made on its first show, so the wait lasts until its logout
        // button is in the window.
        main.findViewById(R.id.bar5).performClick();
        waitFor(() -> main.findViewById(R.id.btnLogout) != null);
        return main;
    }

    @Test
    public void logIn() {
        LoginActivity login = loginScreen();
        type(login, R.id.etphone, "13800000000");
        // With the password empty, the screen refuses before any request.
        assertEquals("请输入手机号和密码", toastOf(login, R.id.btnlogin));
        assertNull(ShadowDialog.getLatestDialog()); // nothing was sent
        type(login, R.id.etmima, "wrong1234");
        assertEquals(WRONG_LOGIN, toastOf(login, R.id.btnlogin));
        type(login, R.id.etmima, "abc12345");
        login.findViewById(R.id.btnlogin).performClick();
        // open() checks the started screen is the tabs and builds it, as Android would on that
        // start.
        open(MainTabActivity.class, nextScreen());
        assertTrue(login.isFinishing());
        waitFor(() -> AccountManager.getInstance().getAccount().getStatus() == 1);

        // an active account stored: straight on to the tabs; logged out: the phone is filled in
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        open(MainTabActivity.class, nextScreen());
        assertTrue(again.isFinishing());
        // loginScreen() logs out again; the phone field keeps the last login's phone.
        assertEquals("13800000000", text(loginScreen(), R.id.etphone));
    }

    @Test
    public void registerLogsInAndLoginGoesOnToTabs() {
        LoginActivity login = loginScreen();
        register(login, "pass1234");
        // Robolectric does not pass results between built screens, so the register screen's result
        // is handed to the login screen here.
        shadowOf(login).receiveResult(reg.getIntent(), Activity.RESULT_OK, shadowOf(reg).getResultIntent());
        open(MainTabActivity.class, nextScreen());
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerChecksInput() throws Exception {
        Activity reg = registerScreen(loginScreen());
        reg.findViewById(R.id.tvRegistration_agreement).performClick();
        // The agreement opens with a plain start, not for a result.
        Activity agreement = open(AgreementActivity.class, shadowOf(reg).getNextStartedActivity());
        try (InputStream in = agreement.getAssets().open("agreement.txt")) {
            // Both sides are trimmed, so only the body of the agreement text must match the asset.
            assertEquals(new String(in.readAllBytes(), StandardCharsets.UTF_8).trim(), text(agreement, R.id.tvAgreement).trim());
        }
        // the phone is checked before a code is sent, then by the server
        Button send = (Button) reg.findViewById(R.id.btnyzm);
        // Ten digits, one short, so the phone is refused before any request.
        type(reg, R.id.etphone, "1380000000");
        assertEquals(PHONE_HINT, toastOf(reg, R.id.btnyzm));
        type(reg, R.id.etphone, "13800000000");
        assertEquals("该手机号已注册", toastOf(reg, R.id.btnyzm));
        // After the server's refusal the send button stays usable.
        assertTrue(send.isEnabled());
        type(reg, R.id.etphone, newPhone());
        send.performClick();
        // Disabled at once on the click, before any reply arrives.
        assertFalse(send.isEnabled());
        waitFor(() -> text(reg, R.id.btnyzm).startsWith("60"));
        // With the countdown started at 60, 30.5 s later it shows the 30 second text; 30 s more
        // and the button is usable again with its first text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30500));
        assertEquals("30秒后重新获取", text(reg, R.id.btnyzm));
        assertFalse(send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", text(reg, R.id.btnyzm));

        // Each row holds code, password, confirmation and expected toast: an empty code, five
        // characters, nineteen characters, an underscore, and a confirmation that differs only in
        // case.
        String[][] refused = {{"", "pass1234", "pass1234", CODE_HINT}, {"0", "pass1", "pass1", LENGTH_HINT},
                {"0", "pass123456789012345", "pass123456789012345", LENGTH_HINT}, {"0", "pass_1234", "pass_1234", PASSWORD_HINT},
                {"0", "Pass1234", "pass1234", PASSWORD_HINT}};
        for (String[] c : refused) {
            type(reg, R.id.etyzm, c[0]);
            passwords(reg, c[1], c[2]);
            // The confirmation serves as the assertion message, naming the row that failed.
            assertEquals(c[2], c[3], toastOf(reg, R.id.btncomplete));
        }
        passwords(reg, "pass1234", "pass1234");
        // The checkbox starts ticked, so this click unticks it and the next one ticks it again.
        reg.findViewById(R.id.checkBox).performClick(); // untick
        assertEquals("请先阅读并同意注册协议", toastOf(reg, R.id.btncomplete));
        assertNull(ShadowDialog.getLatestDialog()); // nothing was sent
        reg.findViewById(R.id.checkBox).performClick();
        // Every local check passes now, so the code "0" reaches the server, which refuses it.
        assertEquals("验证码错误", toastOf(reg, R.id.btncomplete));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void forgotPasswordSetsNewOne() {
        String phone = register(loginScreen(), "first123");
        LoginActivity login = loginScreen();
        login.findViewById(R.id.tvforget).performClick();
        Activity forget = open(ForgetPasswordActivity.class, nextScreen());
        type(forget, R.id.etphone, phone);
        code(forget, phone);
        passwords(forget, "second12", "second12");
        forget.findViewById(R.id.btncomplete).performClick();
        waitFor(forget::isFinishing);
        // null means the login went on to the tabs: the old password is refused and the new one
        // works.
        assertEquals(WRONG_LOGIN, logIn(phone, "first123"));
        assertNull(logIn(phone, "second12"));
    }

    @Test
    public void changePasswordChecksOldOne() {
        String phone = register(loginScreen(), "first123");
        accountTab().findViewById(R.id.tvChangePassword).performClick();
        Activity change = open(ChangePasswordActivity.class, nextScreen());
        type(change, R.id.etOldPassword, "wrong123");
        passwords(change, "second12", "second12");
        // The server refuses the wrong old password with this general failure text, and the screen
        // stays open.
        assertEquals("修改失败，请稍后重试", toastOf(change, R.id.btncomplete));
        assertFalse(change.isFinishing());
        type(change, R.id.etOldPassword, "first123");
        assertEquals("修改成功", toastOf(change, R.id.btncomplete));
        assertTrue(change.isFinishing());
        assertNull(logIn(phone, "second12"));
    }

    @Test
    public void passwordFormsCheckInput() {
        AppTest.login();
        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        passwords(change, "second12", "second12");
        // The old password is checked first, even though the new pair is valid.
        assertEquals("请输入旧密码", toastOf(change, R.id.btncomplete));
        type(change, R.id.etOldPassword, "abc12345");
        passwords(change, "pass1", "pass1");
        assertEquals(LENGTH_HINT, toastOf(change, R.id.btncomplete));
        passwords(change, "second12", "second13");
        assertEquals(PASSWORD_HINT, toastOf(change, R.id.btncomplete));
        assertNull(ShadowDialog.getLatestDialog()); // nothing was sent

        // loginScreen() logs the demo merchant out again before its forgotten-password link is
        // pressed.
        loginScreen().findViewById(R.id.tvforget).performClick();
        Activity forget = open(ForgetPasswordActivity.class, nextScreen());
        type(forget, R.id.etphone, "1380000000");
        assertEquals(PHONE_HINT, toastOf(forget, R.id.btnyzm));
        type(forget, R.id.etphone, "12000000000");
        // An unregistered phone is refused by the server before a code is sent.
        assertEquals("该手机号未注册", toastOf(forget, R.id.btnyzm));
        type(forget, R.id.etphone, "13800000000");
        passwords(forget, "second12", "second12");
        assertEquals(CODE_HINT, toastOf(forget, R.id.btncomplete));
        // A code of "0" passes the local check, so the mismatched passwords are caught next and,
        // once they match, the server refuses the code.
        type(forget, R.id.etyzm, "0");
        passwords(forget, "second12", "second13");
        assertEquals(PASSWORD_HINT, toastOf(forget, R.id.btncomplete));
        passwords(forget, "second12", "second12");
        assertEquals("验证码错误", toastOf(forget, R.id.btncomplete));
        assertFalse(forget.isFinishing());
    }

    @Test
    public void changePhoneVerifiesOldBindsNewAndLogsOut() {
        String phone = register(loginScreen(), "first123");
        MainTabActivity main = accountTab();
        main.findViewById(R.id.tvBinding_cell_phone).performClick();
        Activity change = open(ChangePhoneActivity.class, nextScreen());
        // The phone shows masked: first three digits, four stars, then from index 7, so
        // 13900000042 appears as 139****0042.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(change, R.id.tvphone));
        code(change, phone);
        change.findViewById(R.id.btncomplete).performClick();
        // Once the old phone's code is accepted, the new-phone field appears for the second step.
        waitFor(() -> change.findViewById(R.id.etphone).isShown());
        String newPhone = newPhone();
        type(change, R.id.etphone, newPhone);
        code(change, newPhone);
        assertEquals("更改成功", toastOf(change, R.id.btncomplete));
        // Changing the phone ends the login: no account is held and the login screen is started.
        assertNull(AccountManager.getInstance().getAccount());
        open(LoginActivity.class, nextScreen());
        assertTrue(main.isFinishing());
        // The old phone no longer logs in, and the new one does with the same password.
        assertEquals(WRONG_LOGIN, logIn(phone, "first123"));
        assertNull(logIn(newPhone, "first123"));
    }

    @Test
    public void changePhoneRefusesWrongInput() {
        String phone = register(loginScreen(), "first123");
        Activity change = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        // Nothing is typed yet, so the missing code is refused first.
        assertEquals(CODE_HINT, toastOf(change, R.id.btncomplete));
        type(change, R.id.etyzm, "0");
        assertEquals("验证码错误", toastOf(change, R.id.btncomplete));
        // A refused code keeps the second step hidden.
        assertFalse(change.findViewById(R.id.etphone).isShown());
        code(change, phone);
        change.findViewById(R.id.btncomplete).performClick();
        waitFor(() -> change.findViewById(R.id.etphone).isShown());
        type(change, R.id.etphone, "1380000000");
        assertEquals(PHONE_HINT, toastOf(change, R.id.btnyzm));
        type(change, R.id.etphone, "13800000000");
        assertEquals("该手机号已注册", toastOf(change, R.id.btnyzm));
    }

    @Test
    public void logoutEndsTicketAndOpensLogin() {
        register(loginScreen(), "first123");
        // The ticket is kept so it can be tried after logout.
        String ticket = AccountManager.getInstance().getTicket();
        MainTabActivity main = accountTab();
        main.findViewById(R.id.btnLogout).performClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录吗？", dialog.contentView.getText().toString());
        dialog.confirmView.performClick();
        waitFor(() -> AccountManager.getInstance().getAccount() == null);
        // After logout the ticket reads as an empty string rather than null.
        assertEquals("", AccountManager.getInstance().getTicket());
        Intent login = nextScreen(); // a new task, so that no older screen stays behind the login
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        open(LoginActivity.class, login);
        assertTrue(main.isFinishing());
        // the server refuses the ended ticket
        AccountRequest request = AccountRequest.create(ticket, AppTest.REPLY);
        AppTest.call(request);
        // call() returned instead of failing, so the server answered, and 401 is the HTTP status
        // for a request that is not authorized.
        assertEquals(401, request.getCode());
    }
}
