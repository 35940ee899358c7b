/*
 * Robolectric tests that drive the merchant app's web screen and the native screens its pages
 * open: the photo list, the product editor and the picture clipper. Each test starts logged in,
 * opens a page from the home grid or from an Intent, and openPage fills the shared page, web and
 * bridge fields that later calls use. Bridge methods are called directly as the page's script
 * would, and each screen they ask for is built from the Intent AppTest.nextScreen hands back.
 * pickPicture chains the source dialog, the gallery or camera reply and the clip screen, then
 * feeds each result back to the screen that asked.
 */
package com.alvatro.business.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.alvatro.business.AppTest;
import com.alvatro.business.account.AccountManager;
import com.alvatro.business.activity.*;
import com.alvatro.business.js.InfoNativeJavaScriptInterface;
import com.alvatro.business.js.MerchantNativeJavaScriptInterface;
import com.alvatro.business.net.ApiUrls;
import com.alvatro.business.net.UploadImageRequest;
import com.alvatro.business.widget.HeadView;
import com.alvatro.multi.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.regex.*;

/** The server's pages, their bridges and the photo, product and clip screens they open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPageJobsTest {
    /**
     * Set together by openPage and null until a test calls it; JUnit builds a fresh instance for
     * each test, so nothing carries over between tests.
     */
    WebViewFragment page;
    WebView web;
    /**
     * The object the page registered under the name "android"; it stays null on a page that
     * registers none under that name, as the messages test asserts.
     */
    MerchantNativeJavaScriptInterface bridge;

    /**
     * Runs before every test so that each one starts with a ticket, which the loaded addresses
     * carry.
     */
    @Before
    public void login() {
        AppTest.login();
    }

    /**
     * Builds the activity and takes it through setup with the Intent from AppTest.nextScreen, so
     * it must be called right after the step that asked for that screen.
     */
    static <T extends Activity> T opened(Class<T> screen) {
        return Robolectric.buildActivity(screen, AppTest.nextScreen()).setup().get();
    }

    /** Opens the web screen the app started last. */
    void openPage() {
        page = (WebViewFragment) opened(WebViewActivity.class).getSupportFragmentManager().findFragmentById(R.id.content);
        web = page.webView;
        // Looked up on the WebView's shadow by its script name; a page with a different bridge
        // leaves this null rather than failing the cast.
        bridge = (MerchantNativeJavaScriptInterface) shadowOf(web).getJavascriptInterface("android");
    }

    /** Taps an entry of the home tab's grid: 3 reputation, 4 messages, 5 the merchant's home page. */
    void openFromHome(int entry) {
        // A new home screen is built on each call, so the tap always starts from a freshly set-up
        // grid.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((GridView) main.findViewById(R.id.gridView)).performItemClick(null, entry, entry);
        openPage();
    }

    String html() throws Exception {
        // Fetches the last loaded address again through java.net.URL and decodes it as UTF-8, so
        // it only works while that address is a real page, not a javascript: one; each call
        // reflects the server's current state.
        return new String(new URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
    }

    /**
     * xy holds x and y for each pointer in turn, and pointer i gets id i; for example 100, 200,
     * 200, 200 makes two pointers 100 px apart, and an odd trailing value is dropped by the
     * halving.
     */
    static void touch(View v, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            (p[i] = new MotionEvent.PointerProperties()).id = i;
            (c[i] = new MotionEvent.PointerCoords()).x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // Down time equals event time, with no meta or button state, precision 1 and device, edge
        // flags, source and flags all 0; the event goes straight to the view's dispatch.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    String right() {
        // The header button picked by true, the one whose clicks the messages test steps through.
        return AppTest.text(AppTest.headButton(page.headView, true));
    }

    static boolean red(int pixel) {
        // A tolerance rather than an exact match, so a red pixel that came back through PNG
        // encoding or scaling still counts, while a grey or white line does not.
        return Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16;
    }

    static void back(Activity screen) {
        // Calls the activity's own onKeyDown with only a down event, so whatever that handler does
        // with the back key decides the outcome.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** The clip screen of the Intent, after its first frame is drawn. */
    static ClipPictureActivity clipScreen(Intent intent) {
        ClipPictureActivity clip = Robolectric.buildActivity(ClipPictureActivity.class, intent).setup().get();
        View decor = clip.getWindow().getDecorView();
        // One full draw onto a bitmap the size of the window, so anything the screen does on its
        // first draw has happened before the test reads it; a window of zero width or height would
        // make createBitmap throw.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        return clip;
    }

    /** A 400x300 red picture, as the gallery or the camera leaves one. */
    static Uri picture(File file) throws Exception {
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect and every pixel stays pure
            // red.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Taps the screen's picture, takes one from the gallery (0) or the camera (1, its reply without a uri) and completes the clip. */
    static void pickPicture(Activity screen, int pictureId, int source) throws Exception {
        screen.findViewById(pictureId).performClick();
        // Picks the list item numbered by source in the newest dialog: 0 the gallery, 1 the
        // camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
        Intent asked = AppTest.nextScreen();
        // For the camera the picture is written where EXTRA_OUTPUT points; for the gallery it goes
        // to a cache file and out is never read, so a missing EXTRA_OUTPUT does not matter there.
        Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT), shot = picture(source == 0
                ? new File(screen.getCacheDir(), "pick.png") : new File(out.getPath()));
        // A gallery reply carries the picture as data; a camera reply is an empty Intent, so the
        // screen must find the file it named itself.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, source == 0 ? new Intent().setData(shot) : new Intent());
        Intent clipIntent = AppTest.nextScreen();
        ClipPictureActivity clip = clipScreen(clipIntent);
        // The header's confirming button ends the clip, after which its result code and Intent are
        // read back from the shadow.
        AppTest.headButton(clip.findViewById(R.id.head), true).performClick();
        shadowOf(screen).receiveResult(clipIntent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
    }

    /** After a rotation the web screen holds one page, which takes the back key. */
    @Test
    public void recreatedWebScreenKeepsOnePage() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((GridView) main.findViewById(R.id.gridView)).performItemClick(null, 3, 3);
        // recreate destroys and rebuilds the activity with the same Intent, as a rotation does.
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, AppTest.nextScreen()).setup().recreate().get();
        // Runs whatever was posted to the main thread, so a second fragment added late would be
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.content)).getChildCount());
        back(screen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pageOpensWithTicketRefreshesAndGoesBack() throws Exception {
        openFromHome(3);
        // The base address has no query of its own, so the ticket is joined with ?.
        String url = ApiUrls.reputationUrl + "?ticket=" + AccountManager.getInstance().getTicket();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("口碑", ((HeadView) page.headView).titleView.getText().toString());

        // pulled down past the threshold and let go: the page reloads
        View pull = page.getView().findViewById(R.id.pull_view_main);
        // Finger down near the top, then two moves ending 390 px lower; lifting there is what
        // starts the reload.
        touch(pull, MotionEvent.ACTION_DOWN, 50, 10);
        touch(pull, MotionEvent.ACTION_MOVE, 50, 60);
        touch(pull, MotionEvent.ACTION_MOVE, 50, 400);
        touch(pull, MotionEvent.ACTION_UP, 50, 400);
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // a link followed: back goes back in the page, then closes the screen
        shadowOf(web).pushEntryToHistory(url);
        // Two history entries make goBack possible once: the first back key steps back in the page
        // and leaves the screen open.
        shadowOf(web).pushEntryToHistory(ApiUrls.getBaseUrl() + "shareLinkDetails?salesId=1");
        back(page.getActivity());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.getActivity().isFinishing());
        // The header's other button closes the screen even though the page still had history.
        AppTest.headButton(page.headView, false).performClick();
        assertTrue(page.getActivity().isFinishing());

        // an address with its own query (a letter to a fan) gets the ticket after &
        String letter = ApiUrls.SEND_LETTER_URL + "?merchantCode=M1&userCode=U1";
        // No title is passed; only the address and how the ticket is attached are checked.
        WebViewActivity.launch(page.getActivity(), null, letter);
        openPage();
        assertEquals(letter + "&ticket=" + AccountManager.getInstance().getTicket(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void messagesOpenFromHomeAndHeaderStepsSelection() {
        openFromHome(4);
        assertEquals(ApiUrls.INFO_PAGE_URL + "?ticket=" + AccountManager.getInstance().getTicket(), shadowOf(web).getLastLoadedUrl());
        assertNull(bridge);
        InfoNativeJavaScriptInterface info = (InfoNativeJavaScriptInterface) shadowOf(web).getJavascriptInterface("androidInfo");
        assertTrue(AppTest.headButton(page.headView, true) instanceof ImageView);
        String[] texts = {"全选", "取消全选", "全选"};
        // Clicks 0, 1 and 2 load selectMessage with the click's number, and the button's text
        // alternates between the two labels in texts.
        for (int n = 0; n < 3; n++) {
            AppTest.headButton(page.headView, true).performClick();
            assertEquals("javascript:selectMessage(" + n + ")", shadowOf(web).getLastLoadedUrl());
            assertEquals(texts[n], right());
        }
        // the page reports its own state: all ticked, then selecting ended
        info.setCheckedState("2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消全选", right());
        info.setCheckedState("0");
        shadowOf(Looper.getMainLooper()).idle();
        // State "0" brings back the image button seen before any click.
        assertTrue(AppTest.headButton(page.headView, true) instanceof ImageView);
    }

    @Test
    public void merchantBridgeSharesRunsScriptAndSyncsTicket() throws Exception {
        openFromHome(5);
        bridge.share("口碑", "好评率 90%", "http://x/page/home");
        Intent chooser = AppTest.nextScreen();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Only the second argument and the address, joined by a space, form the shared text; the
        // first argument is not part of it.
        assertEquals("好评率 90% http://x/page/home",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // runs the script now and reloads the page when the screen comes back
        bridge.executeJsLater("tip()");
        // The script is loaded as a javascript: address, which may happen off the calling thread,
        // hence the wait.
        AppTest.waitFor(() -> "javascript:tip()".equals(shadowOf(web).getLastLoadedUrl()));
        // Coming back to the screen after executeJsLater reloads the page exactly once.
        page.onResume();
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // after a new login the page asks for the ticket again
        AppTest.login();
        bridge.syncTicket();
        String ticket = AccountManager.getInstance().getTicket();
        // The ticket is read after the second login, so the reloaded address must end with the new
        // one.
        AppTest.waitFor(() -> shadowOf(web).getLastLoadedUrl().endsWith("?ticket=" + ticket));
    }

    @Test
    public void storePhotoPickedClippedUploadedAndDeleted() throws Exception {
        openFromHome(5);
        bridge.openMerchantImg();
        Intent asked = AppTest.nextScreen();
        MerchantImgActivity photos = Robolectric.buildActivity(MerchantImgActivity.class, asked).setup().get();
        ListView list = photos.findViewById(R.id.listview);
        // Waits until the list has more than one row, then records that count so the test can
        // return the list to it.
        AppTest.waitFor(() -> list.getCount() > 1);
        int rows = list.getCount();
        pickPicture(photos, R.id.imgMerchantImg, 1);
        // Uploads the clipped picture; success shows the toast and adds one row.
        photos.findViewById(R.id.btnAffirm).performClick();
        AppTest.waitFor(() -> list.getCount() == rows + 1);
        assertEquals("操作成功", getTextOfLatestToast());
        // Position 1, the first row after position 0, asks for confirmation before deleting.
        list.performItemClick(null, 1, 0);
        AppTest.confirm("确定要删除吗？");
        AppTest.waitFor(() -> list.getCount() == rows);

        back(photos);
        assertEquals(Activity.RESULT_OK, shadowOf(photos).getResultCode());
        // the page that opened the screen reloads
        shadowOf(page.getActivity()).receiveResult(asked, Activity.RESULT_OK, shadowOf(photos).getResultIntent());
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void storePhotoNeedsPictureAndStopsAtSix() throws Exception {
        openFromHome(5);
        bridge.openMerchantImg();
        MerchantImgActivity photos = opened(MerchantImgActivity.class);
        ListView list = photos.findViewById(R.id.listview);
        AppTest.waitFor(() -> list.getCount() > 1);
        int rows = list.getCount();
        // No picture was picked yet, so confirming only shows the toast.
        photos.findViewById(R.id.btnAffirm).performClick();
        assertEquals("请添加店面图片", getTextOfLatestToast());
        // Uploads go straight to the server until the list will hold 7 rows: with 3 rows, i runs 3
        // to 6 and makes 4 uploads.
        for (int i = rows; i < 7; i++) {
            AppTest.call(UploadImageRequest.create("AAAA", AppTest.REPLY)); // each one in before the list is asked for
        }
        bridge.openMerchantImg();
        // Opened again because the first screen's list was read before those uploads.
        ListView sixList = (photos = opened(MerchantImgActivity.class)).findViewById(R.id.listview);
        AppTest.waitFor(() -> sixList.getCount() == 7);
        // With 7 rows, confirming is refused before any picture is asked for.
        photos.findViewById(R.id.btnAffirm).performClick();
        assertEquals("最多添加6张店面图片", getTextOfLatestToast());
        // Deletes one row at a time from position 1, waiting for each, until the count is back to
        // rows, leaving the server's list as the test found it.
        while (sixList.getCount() > rows) {
            int n = sixList.getCount();
            sixList.performItemClick(null, 1, 0);
            AppTest.confirm("确定要删除吗？");
            AppTest.waitFor(() -> sixList.getCount() == n - 1);
        }
    }

    @Test
    public void productAddedEditedAndDeleted() throws Exception {
        openFromHome(5);
        bridge.addCommodity();
        CommodityActivity screen = opened(CommodityActivity.class);
        pickPicture(screen, R.id.imgComm, 1);
        ((EditText) screen.findViewById(R.id.editText)).setText("手工曲奇 当日现烤");
        screen.findViewById(R.id.btnAffirm).performClick();
        AppTest.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // the home page lists it first, with its edit button
        Matcher m = Pattern.compile("android\\.editCommodity\\(&quot;(.*?)&quot;,&quot;(.*?)&quot;,&quot;(.*?)&quot;").matcher(html());
        assertTrue(m.find());
        bridge.editCommodity(m.group(1), m.group(2), m.group(3));
        screen = opened(CommodityActivity.class);
        ImageView image = screen.findViewById(R.id.imgComm);
        // Waits until the loaded picture is more than 48 px wide and red at (9, 9), so it is the
        // uploaded picture.
        AppTest.waitFor(() -> image.getDrawable().getIntrinsicWidth() > 48
                && red(((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(9, 9)));
        EditText text = screen.findViewById(R.id.editText);
        assertEquals("手工曲奇 当日现烤", text.getText().toString());
        text.setText("手工曲奇 周末加量");
        screen.findViewById(R.id.btnAffirm).performClick();
        AppTest.waitFor(screen::isFinishing);
        // The second and third arguments sit next to each other in the call, so the edited text
        // must follow the picture's address.
        assertTrue(html().contains(m.group(2) + "&quot;,&quot;手工曲奇 周末加量"));

        bridge.editCommodity(m.group(1), m.group(2), "手工曲奇 周末加量");
        screen = opened(CommodityActivity.class);
        // For an existing product the header's button deletes it on the server after confirmation.
        AppTest.headButton(AppTest.head(screen), true).performClick();
        AppTest.confirm("确定要删除吗？");
        AppTest.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertFalse(html().contains("手工曲奇"));
    }

    @Test
    public void productNeedsPictureAndText() throws Exception {
        openFromHome(5);
        bridge.addCommodity();
        CommodityActivity screen = opened(CommodityActivity.class);
        EditText text = screen.findViewById(R.id.editText);
        text.setText("抹茶卷");
        screen.findViewById(R.id.btnAffirm).performClick();
        // The picture is checked before the text, so a text alone still gets the picture message.
        assertEquals("请添加商品图片", getTextOfLatestToast());
        pickPicture(screen, R.id.imgComm, 0);
        text.setText("");
        screen.findViewById(R.id.btnAffirm).performClick();
        assertEquals("请添加商品介绍", getTextOfLatestToast());
        // the delete button of a new product clears it
        text.setText("抹茶卷");
        // On a new product the same button clears both text and picture, which is why confirming
        // again asks for a picture.
        AppTest.headButton(AppTest.head(screen), true).performClick();
        assertEquals("", text.getText().toString());
        screen.findViewById(R.id.btnAffirm).performClick();
        assertEquals("请添加商品图片", getTextOfLatestToast());
        // a product gone from the server: its refusal is shown and the screen stays
        bridge.editCommodity("0", "http://x/1.png", "旧商品");
        screen = opened(CommodityActivity.class);
        screen.findViewById(R.id.btnAffirm).performClick();
        AppTest.waitFor(() -> "商品不存在".equals(getTextOfLatestToast()));
        back(screen);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void clipFollowsDragAndPinch() throws Exception {
        // Never set up; it only serves as the Context for the clip screen's Intent.
        Activity host = Robolectric.buildActivity(Activity.class).get();
        // Asking for 200 by 100 gives a 201 by 101 frame; the width limits the scale because 400 /
        // 300 is wider than 201 / 101, so the scale is 201 / 400 = 0.5025 and the height becomes
        // 150.75, which still covers 101.
        ClipPictureActivity clip = clipScreen(new Intent(host, ClipPictureActivity.class).putExtra("outputX", 200)
                .putExtra("outputY", 100).setDataAndType(picture(new File(host.getCacheDir(), "clip.png")), "image/*"));
        ImageView image = clip.findViewById(R.id.src_pic);
        // the picture just covers the frame: 400x300 to 201 wide
        float[] m = new float[9];
        image.getImageMatrix().getValues(m);
        assertEquals(201f / 400, m[Matrix.MSCALE_X], 1e-4);
        float x = m[Matrix.MTRANS_X], y = m[Matrix.MTRANS_Y];
        touch(image, MotionEvent.ACTION_DOWN, 100, 100);
        touch(image, MotionEvent.ACTION_MOVE, 130, 110);
        touch(image, MotionEvent.ACTION_UP, 130, 110);
        image.getImageMatrix().getValues(m);
        // A drag of 30 by 10 px moves the translation by the same amounts, with no scaling.
        assertEquals(x + 30, m[Matrix.MTRANS_X], 1e-3);
        assertEquals(y + 10, m[Matrix.MTRANS_Y], 1e-3);
        // two fingers from 100 px apart to 150 px: half as large again
        touch(image, MotionEvent.ACTION_DOWN, 100, 200);
        // The pointer-down action carries the pointer's index, 1, in the bits above
        // ACTION_POINTER_INDEX_SHIFT.
        touch(image, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 200, 200, 200);
        // The fingers go from 100 px apart to 150 px around the same midpoint at x 150, so the
        // scale is multiplied by 1.5.
        touch(image, MotionEvent.ACTION_MOVE, 75, 200, 225, 200);
        image.getImageMatrix().getValues(m);
        assertEquals(1.5f * 201 / 400, m[Matrix.MSCALE_X], 1e-4);

        AppTest.headButton(clip.findViewById(R.id.head), true).performClick();
        // The clipped picture comes back as encoded bytes under "bitmap", one pixel larger than
        // asked in each direction.
        byte[] bytes = shadowOf(clip).getResultIntent().getByteArrayExtra("bitmap");
        Bitmap out = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(201, out.getWidth());
        assertEquals(101, out.getHeight());
        // the picture, edge to edge: the frame's line is not in it
        assertTrue(red(out.getPixel(0, 0)) && red(out.getPixel(100, 50)) && red(out.getPixel(200, 100)));
    }
}
