/*
 * Robolectric tests that drive the account tab of MainTabActivity and every screen it opens by
 * clicking real views, then check what the user would see along with the stored account. Each test
 * starts with accountTab, which logs in the demo merchant or registers a new one and returns the
 * AccountFragment's root view. A screen that the code under test starts is taken from
 * AppTest.nextScreen and built by open, because Robolectric only records started intents. Results
 * go back to the caller through receiveResult. The helpers tap, pick and complete work by visible
 * text and report toasts. Changes are checked in the single AccountManager account, which the
 * screens and the tab share.
 */
package com.alvatro.business.fragment;

import static com.alvatro.business.AppTest.root;
import static com.alvatro.business.AppTest.text;
import static com.alvatro.business.AppTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alvatro.business.AppTest;
import com.alvatro.business.account.AccountManager;
import com.alvatro.business.activity.FeedbackActivity;
import com.alvatro.business.activity.MainTabActivity;
import com.alvatro.business.common.TestUhuiApplication;
import com.alvatro.business.net.ApiUrls;
import com.alvatro.multi.R;
import com.google.gson.JsonArray;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;

/** The account tab and the screens it opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTabJobsTest {
    /**
     * The Robolectric application supplies the cache directory, the package name and the package
     * manager whose shadow the tests change.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /** Logs in the demo merchant, or a new one registered with its SMS code, and opens the account tab. */
    static View accountTab(boolean newMerchant) {
        if (newMerchant) {
            // Builds an 11-digit number from 139 and the last eight digits of nanoTime,
            // zero-padded by %08d, so that each run registers a different number; for example,
            // nanoTime 123456789012 gives 13956789012.
            AppTest.newMerchant("139" + String.format("%08d", System.nanoTime() % 100000000));
        } else {
            AppTest.login();
        }
        // setup() runs create, start and resume, so the tab bar exists before it is clicked.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.bar5).performClick();
        String tag = AccountFragment.class.getName();
        // The fragment is added after the click and not during it, so the test polls until the
        // fragment is findable under its class-name tag.
        AppTest.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((AccountFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).rootView;
    }

    static Activity open(Intent intent) throws Exception {
        // The class named in the intent's component must be an Activity (asSubclass throws
        // otherwise), and an implicit intent with no component fails here. The intent is passed
        // along so the screen gets its extras.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** Taps what shows text, as a finger does: its nearest clickable view, or its row of a list. */
    static void tap(Object screen, String text) {
        View root = root(screen);
        ArrayList<View> found = new ArrayList<>();
        // Polls because texts often appear only after a network load. The list is cleared on each
        // pass so that earlier matches do not pile up, and hidden matches are dropped so a gone
        // view is never tapped.
        AppTest.waitFor(() -> {
            found.clear();
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            found.removeIf(v -> !v.isShown());
            return !found.isEmpty();
        });
        View v = found.get(0);
        // Climbs to the first ancestor that has a click listener or sits directly in a ListView.
        // The text must be inside one of these, or the climb runs off the view tree.
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            ListView list = (ListView) v.getParent();
            // Fires the list's item listener with the row's own position, as a touch on that row
            // would; the id 0 is not used by the climb.
            list.performItemClick(v, list.getPositionForView(v), 0);
        }
    }

    /** Opens the screen the caller started for a result, taps texts in it and hands its result back. */
    static void pick(Activity caller, String... texts) throws Exception {
        // The screen that the caller started last, which is the one expecting the result.
        Intent intent = AppTest.nextScreen();
        Activity screen = open(intent);
        for (String t : texts) {
            tap(screen, t);
        }
        // The last tap must have set a result and finished the screen, or no result exists to pass
        // back.
        assertTrue(screen.isFinishing());
        // Robolectric pairs the intent with its start request, so the caller's onActivityResult
        // gets the matching request code, the screen's code and its data.
        shadowOf(caller).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Taps the header's "完成" and gives the toast the form's checks show. */
    static String complete(Activity info) {
        tap(info, "完成");
        return toast();
    }

    /** Picasso's drawable (not the default or placeholder picture) shows: the logo came from its URL. */
    static void logoLoaded(View root) {
        ImageView logo = (ImageView) root.findViewById(R.id.imgUserLogo);
        // Checked by simple class name so that no Picasso type is referenced. A drawable that is
        // present but of another class counts as not yet loaded.
        AppTest.waitFor(() -> logo.getDrawable() != null && logo.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void accountTabShowsMerchant() {
        View tab = accountTab(false);
        // Waits for the merchant name, since the tab fills in only after the account loads. text()
        // joins the texts of several ids with "|".
        AppTest.waitFor(() -> text(tab, R.id.tvShopName).equals("小森咖啡"));
        assertEquals("餐饮美食|1280|已认证|已认证|咖啡、甜点|徐家汇|上海市 徐汇区 漕溪北路1号|021-64000000|当前版本1.0",
                text(tab, R.id.tvCategory, R.id.tvIntegral, R.id.authentication, R.id.tvRenzhengstate, R.id.tvMajor,
                        R.id.tvTradeArea, R.id.tvAddress, R.id.tvTelephone, R.id.tvVersionName));
        // A merchant that is already certified cannot open authentication again.
        assertFalse(tab.findViewById(R.id.tvRenheng).isEnabled());
        LinearLayout stars = (LinearLayout) tab.findViewById(R.id.star_level);
        int gray = 0; // the comments score 4.4: four stars and a gray one
        for (int i = 0; i < stars.getChildCount(); i++) {
            // getCreatedFromResId tells which mipmap each star drawable was inflated from, so gray
            // stars are counted by resource.
            gray += shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.mipmap.star_small_gray ? 1 : 0;
        }
        // Count and gray count are compared as one string, so a failure shows both numbers.
        assertEquals("5 1", stars.getChildCount() + " " + gray);
        logoLoaded(tab);
    }

    @Test
    public void qrCodeDialogShowsMerchantAndLink() throws Exception {
        accountTab(false).findViewById(R.id.imgQRCode).performClick();
        QRCodeDialog dialog = (QRCodeDialog) ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertEquals("小森咖啡|上海市 徐汇区 漕溪北路1号", text(root, R.id.tvShopName, R.id.tvAddress));
        // The NATIVE graphics mode on the class gives this bitmap real pixels, so ZXing can decode
        // it. Pixels are read as ARGB ints, turned into luminance, binarized by HybridBinarizer
        // and decoded by QRCodeReader.
        Bitmap qr = ((BitmapDrawable) ((ImageView) root.findViewById(R.id.imgQRCode)).getDrawable()).getBitmap();
        int w = qr.getWidth(), h = qr.getHeight();
        int[] pixels = new int[w * h];
        qr.getPixels(pixels, 0, w, 0, 0, w, h);
        assertEquals(ApiUrls.getBaseUrl() + "2", new QRCodeReader().decode(
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText());
        logoLoaded(root);
    }

    @Test
    public void clearCacheCheckUpdateAndShare() throws Exception {
        View tab = accountTab(false);
        File cached = new File(app.getCacheDir(), "page.html");
        // createNewFile returns false for a file that already exists, so the assert also proves
        // the file was created fresh.
        assertTrue(cached.createNewFile());
        tab.findViewById(R.id.tvClearCache).performClick();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否清除缓存？", confirm.contentView.getText().toString());
        confirm.confirmView.performClick();
        // Checked straight after the confirm click, so the clearing must run synchronously in that
        // click.
        assertFalse(cached.exists());
        assertEquals("缓存已清除", toast());

        tab.findViewById(R.id.tvCheckUpdate).performClick();
        // The version check goes to the server, so the test waits for its toast.
        AppTest.waitFor(() -> "当前已是最新版本".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress dialog
        // an older app installed: the server's version 1 is newer
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        tab.findViewById(R.id.tvCheckUpdate).performClick();
        // The version label turns into the update text when the server's version is newer.
        AppTest.waitFor(() -> text(tab, R.id.tvVersionName).equals("可更新"));
        assertEquals("发现新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        tab.findViewById(R.id.tvShare).performClick();
        Intent send = AppTest.nextScreen().getParcelableExtra(Intent.EXTRA_INTENT); // the chooser's
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text must end with the base URL.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(ApiUrls.getBaseUrl()));
    }

    /** The logo of the merchant form: the camera, then a crop app hands back the square picture, which is uploaded. */
    void uploadLogo(Activity info) {
        ResolveInfo crop = new ResolveInfo();
        crop.activityInfo = new ActivityInfo();
        crop.activityInfo.packageName = crop.activityInfo.name = "crop";
        // Registers a match for the crop action with type image/, so the form's lookup for a crop
        // app finds one and the crop step is started.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.android.camera.action.CROP").setType("image/"), crop);
        info.findViewById(R.id.imgUserLogo).performClick();
        // Item 1 of the picture dialog picks the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(info).receiveResult(AppTest.nextScreen(), Activity.RESULT_OK, null); // the camera's photo
        // The crop app hands back a 60×60 bitmap in the "data" extra; the form uploads this
        // bitmap.
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
        shadowOf(info).receiveResult(AppTest.nextScreen(), Activity.RESULT_OK, cropped);
        AppTest.waitFor(() -> "头像上传成功".equals(toast()));
        // After the upload, the stored account's logo is a URL under the server's files/ path.
        assertTrue(AccountManager.getInstance().getAccount().getLogoImage().startsWith(ApiUrls.getBaseUrl() + "files/"));
    }

    @Test
    public void merchantInfoUploadsLogoAndSaves() throws Exception {
        View tab = accountTab(false);
        tab.findViewById(R.id.rlUserItme).performClick();
        Activity info = open(AppTest.nextScreen());
        // The form opens filled from the stored account.
        assertEquals("小森咖啡|漕溪北路1号", text(info, R.id.etMerchantName, R.id.etDetailAddress));
        type(info, R.id.etMerchantLinnet, "www.example.com");
        uploadLogo(info);

        tap(info, "完成"); // looks up the location of the address, then saves
        AppTest.waitFor(info::isFinishing);
        assertEquals("保存成功", toast());
        assertEquals("http://www.example.com", AccountManager.getInstance().getAccount().getWebsite());
        assertEquals("http://www.example.com", text(tab, R.id.tvLinnet)); // the tab shows the save at once
    }

    /** Picks and input left unsaved leave no trace: not in the reopened form, the tab or the stored account; the logo uploaded meanwhile stays. */
    @Test
    public void merchantInfoLeftUnsavedKeepsStoredAccount() throws Exception {
        View tab = accountTab(true);
        AppTest.settle(); // no account from the server comes in between
        tab.findViewById(R.id.rlUserItme).performClick();
        Activity info = open(AppTest.nextScreen());
        info.findViewById(R.id.tvAddressInfo).performClick();
        // Picks a province and then a district through the region screen, which returns them as a
        // result.
        pick(info, "北京市", "朝阳区");
        uploadLogo(info);
        logoLoaded(tab); // shown at once, in place of the default picture
        // A back press with changes made asks the question that AppTest.confirm answers.
        info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppTest.confirm("是否放弃修改？");
        assertTrue(info.isFinishing());
        // Address and city code are concatenated, so both must still be empty.
        assertEquals("", AccountManager.getInstance().getAccount().getAddress() + AccountManager.getInstance().getAccount().getCityCode());
        assertEquals("", text(tab, R.id.tvAddress));

        // a failed check wrote the name into the account; leaving without a question drops it too
        tab.findViewById(R.id.rlUserItme).performClick();
        Activity again = open(AppTest.nextScreen());
        // Both the region label and the name are empty in the reopened form.
        assertEquals("", text(again, R.id.tvAddressInfo, R.id.etMerchantName));
        type(again, R.id.etMerchantName, "北街面馆");
        assertEquals("请完整填写商户信息", complete(again));
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
        assertEquals("", AccountManager.getInstance().getAccount().getMerchantName());
        // The logo upload took effect on the server during the unsaved visit, so it stays.
        assertTrue(AccountManager.getInstance().getAccount().getLogoImage().startsWith(ApiUrls.getBaseUrl() + "files/"));
    }

    /** A new merchant fills the empty form: a city first, then its categories and districts; the checks speak in their order. */
    @Test
    public void merchantInfoChecksNeedCityAndGoInOrder() throws Exception {
        View tab = accountTab(true);
        tab.findViewById(R.id.rlUserItme).performClick();
        Activity info = open(AppTest.nextScreen());
        info.findViewById(R.id.tvCategory).performClick();
        // Category and business district both depend on the city, so each first asks for a region.
        assertEquals("请先选择地区信息", toast());
        info.findViewById(R.id.tvBusiness_dis).performClick();
        assertEquals("请先选择所在地区", toast());
        assertEquals("请完整填写商户信息", complete(info));

        type(info, R.id.etMerchantName, "北街面馆");
        info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ConfirmDialog ask = (ConfirmDialog) ShadowDialog.getLatestDialog(); // unsaved changes
        assertEquals("是否放弃修改？", ask.contentView.getText().toString());
        // Cancelling the question keeps the form open with its input.
        ask.cancelView.performClick();
        assertFalse(info.isFinishing());

        type(info, R.id.etMajor, "手工面");
        info.findViewById(R.id.tvAddressInfo).performClick();
        pick(info, "北京市", "朝阳区");
        info.findViewById(R.id.tvCategory).performClick();
        pick(info, "生活服务");
        assertEquals("请完整填写商户信息", complete(info)); // the detail address
        type(info, R.id.etDetailAddress, "三里屯路8号");
        assertEquals("请选择所属商圈", complete(info));
        info.findViewById(R.id.tvBusiness_dis).performClick();
        pick(info, "三里屯"); // a district of the city just picked, not yet saved
        type(info, R.id.etContactPhone, "13912345678");
        type(info, R.id.etmerchantTelephone, "");
        // An empty merchant telephone fails the phone check even though a contact phone is set.
        assertEquals("请输入正确的手机号", complete(info));
        // A landline with an area code passes the check.
        type(info, R.id.etmerchantTelephone, "010-7654321");
        type(info, R.id.etMerchantLinnet, "not a site");
        assertEquals("请输入正确的网址", complete(info));
        // The website is optional: once emptied, it passes.
        type(info, R.id.etMerchantLinnet, "");
        type(info, R.id.etIntro, "三十年的老面馆");
        tap(info, "完成");
        AppTest.waitFor(info::isFinishing);
        // The stored address joins province and district with a space, then the detail after "/".
        assertEquals("北京市 朝阳区/三里屯路8号", AccountManager.getInstance().getAccount().getAddress());
        assertEquals("北街面馆|三里屯", text(tab, R.id.tvShopName, R.id.tvTradeArea));
        // The home tab's header shows the chosen category, which it picks up after the save.
        AppTest.waitFor(() -> "商户助手-生活服务".equals(HomeJobsTest.text((MainTabActivity) tab.getContext(), R.id.headText)));
    }

    /** A server with no city to offer: the city list shows its empty state. */
    @Test
    public void cityListWithoutCitiesSaysSo() throws Exception {
        // The server object is static and shared by every test in the JVM. Its city list is
        // swapped for an empty JsonArray and restored in finally, so later tests get cities again.
        Object ref = ReflectionHelpers.getField(TestUhuiApplication.server, "ref"), cities = ReflectionHelpers.getField(ref, "cities");
        ReflectionHelpers.setField(ref, "cities", new JsonArray());
        try {
            accountTab(false).findViewById(R.id.rlUserItme).performClick();
            open(AppTest.nextScreen()).findViewById(R.id.tvAddressInfo).performClick();
            // The region screen's content fragment holds the empty-state view.
            BaseFragment list = (BaseFragment) AppTest.content((FragmentActivity) open(AppTest.nextScreen()));
            // noResultView is created only once the empty reply arrives.
            AppTest.waitFor(() -> list.noResultView != null);
            // Running the main looper's pending tasks lets visibility changes settle before
            // isShown is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(list.noResultView.isShown());
        } finally {
            ReflectionHelpers.setField(ref, "cities", cities);
        }
    }

    @Test
    public void licenceUploadPutsIdentityUnderReview() throws Exception {
        View tab = accountTab(true);
        // A new merchant shows the default shop name and is not certified.
        AppTest.waitFor(() -> text(tab, R.id.tvShopName, R.id.authentication).equals("快快取个店名吧|未认证"));
        tab.findViewById(R.id.tvRenheng).performClick();
        Activity auth = open(AppTest.nextScreen());
        auth.findViewById(R.id.llPhoto).performClick();
        // Item 0 of the photo dialog opens the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent gallery = AppTest.nextScreen(); // the gallery hands back the photo
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // An android.resource URI of a packaged image stands in for the picked photo, so the
        // screen has real bytes to decode and upload.
        shadowOf(auth).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("android.resource://" + app.getPackageName() + "/" + R.mipmap.user_icon_default)));
        // The photo prompt hides once a picture is chosen.
        assertEquals(View.GONE, auth.findViewById(R.id.llPhoto).getVisibility());
        auth.findViewById(R.id.btnUpload).performClick();
        AppTest.waitFor(auth::isFinishing);
        assertEquals("营业执照已上传，请等待审核", toast());
        // The stored identity flag and the tab's state text change together after the upload.
        assertEquals("2", AccountManager.getInstance().getAccount().getIsIdentity());
        assertEquals("审核中", text(tab, R.id.tvRenzhengstate));
        assertFalse(tab.findViewById(R.id.tvRenheng).isEnabled());
    }

    @Test
    public void aboutDialsAndOpensFeedbackWhichIsSent() throws Exception {
        accountTab(false).findViewById(R.id.tvGuanyuwomen).performClick();
        Activity about = open(AppTest.nextScreen());
        assertEquals("商户助手 1.0", text(about, R.id.tvVersionName));
        about.findViewById(R.id.tvHotLine).performClick();
        Intent call = AppTest.nextScreen();
        // The hotline starts a direct call with a tel: URI.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel", call.getData().getScheme());
        about.findViewById(R.id.tvfeedback).performClick();
        Activity feedback = open(AppTest.nextScreen());
        assertTrue(feedback instanceof FeedbackActivity);
        type(feedback, R.id.etContent, "希望能导出粉丝列表"); // the contact phone is optional
        feedback.findViewById(R.id.btnSend).performClick();
        AppTest.waitFor(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", toast());
    }

    /** Feedback without text is not sent; with an expired login the server refuses it and the screen stays. */
    @Test
    public void emptyOrRefusedFeedbackStaysOnScreen() {
        // Stores a login whose token the server refuses, so the send in this test is rejected.
        AccountManager.getInstance().saveLogin("M0001", "expired");
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.btnSend).performClick();
        assertEquals("请输入反馈内容", toast());
        // No dialog means that empty input never started a request.
        assertNull(ShadowDialog.getLatestDialog());
        type(feedback, R.id.etContent, "反馈");
        feedback.findViewById(R.id.btnSend).performClick();
        // The refusal arrives asynchronously, so the test waits for its toast.
        AppTest.waitFor(() -> "提交失败，请稍后重试".equals(toast()));
        assertFalse(feedback.isFinishing());
    }
}
