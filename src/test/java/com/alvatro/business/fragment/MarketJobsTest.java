/*
 * Robolectric tests of the markets tab and the screens it opens: paging, sorting and filtering,
 * publishing, editing, deleting, taking down and putting back, sharing, and choosing and browsing
 * images. Markets are created the way another client would, by uploading straight to the publish
 * URL, and reads are counted by fetching the share page. Then the list is opened and its rows are
 * compared as one comma-joined string of contents. Every test registers a new merchant before it
 * runs, so rows from other tests never appear. openMarkets (or openPublish) sets main and list and
 * must run before the helpers that use those fields.
 */
package com.alvatro.business.fragment;

import static com.alvatro.business.AppTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.*;
import android.widget.*;

import com.alvatro.business.activity.*;
import com.alvatro.business.bean.*;
import com.alvatro.business.net.*;
import com.alvatro.business.upload.*;
import com.alvatro.business.util.FileUtils;
import com.alvatro.multi.R;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;

/** The markets tab and the screens it opens; each test has a merchant of its own. */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest {
    /**
     * Incremented on every use, so each merchant phone and each picture's modified time differs
     * from the last. For example, serial 1 gives the phone 13761000001.
     */
    static int serial;
    MainTabActivity main;
    MarketListFragment list;

    @Before
    public void registerAndLogIn() {
        // 1000000 plus the serial always has seven digits while the serial stays below 9000000, so
        // the phone keeps eleven digits.
        newMerchant("1376" + (1000000 + ++serial));
    }

    /**
     * Default start and end dates in yyyyMMdd form, used when a test does not ask for an expired
     * or dated market.
     */
    static final String START = "20260101", END = "20991231";

    static String publish(String content) throws Exception {
        return publish(content, START, END);
    }

    /** Publishes as another client would; gives the salesId. */
    static String publish(String content, String start, String end, String... files) throws Exception {
        // Map.of gives an unmodifiable map, so it is copied into a HashMap before the base
        // parameters are added.
        Map<String, String> p = new HashMap<>(Map.of("content", content, "startDate", start, "endDate", end));
        p.putAll(CommonParams.getBaseParams());
        // A one-slot array lets the anonymous callback hand the reply back to this thread, and
        // waitFor polls it until it is set.
        String[] reply = new String[1];
        new UploadTask(p, Arrays.asList(files), ApiUrls.PUBLISH_MARKET_URL, new UploadCallback() {
            public void onUploadComplete(String response) {
                reply[0] = response;
            }

            public void onUploadFailed() {}
        }).start();
        waitFor(() -> reply[0] != null);
        // The publish reply carries the new market's salesId under data, which callers pass to
        // read().
        return new JSONObject(reply[0]).getJSONObject("data").getString("salesId");
    }

    /** A picture in the media store, its file holding its name; gives its path. */
    static String picture(String dir, String name) throws Exception {
        ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues row = new ContentValues();
        // The relative path puts the picture under DCIM/dir, which is what the chooser later
        // groups folders by.
        row.put(Media.DISPLAY_NAME, name);
        row.put(Media.RELATIVE_PATH, "DCIM/" + dir);
        // Each picture gets a larger modified time than the one before, so the one made last
        // counts as newest.
        row.put(Media.DATE_MODIFIED, ++serial);
        // Querying the inserted row for DATA returns the file path the media store chose, but the
        // file itself does not exist yet.
        try (Cursor c = r.query(r.insert(Media.EXTERNAL_CONTENT_URI, row), new String[] { Media.DATA }, null, null, null)) {
            c.moveToFirst();
            File f = new File(c.getString(0));
            f.getParentFile().mkdirs();
            // The file holds its own name, so fetching an uploaded image later shows which picture
            // it was.
            Files.write(f.toPath(), name.getBytes());
            return f.getPath();
        }
    }

    static String get(String url) throws Exception {
        // Reads the whole response body and decodes it as UTF-8.
        return new String(new URL(url).openStream().readAllBytes(), "UTF-8");
    }

    /** A visit to the shared page counts as a read. */
    static void read(String salesId) throws Exception {
        get(ApiUrls.getBaseUrl() + "shareLinkDetails?salesId=" + salesId);
    }

    void openMarkets() {
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.bar1).performClick();
        // The assignment inside the lambda keeps list updated on every poll. The wait ends when
        // the fragment exists and its footer reports status 0.
        waitFor(() -> (list = (MarketListFragment) main.getSupportFragmentManager()
                .findFragmentByTag(MarketListFragment.class.getName())) != null && list.footerView.getStatus() == 0);
    }

    MarketInfoBean item(int i) {
        return (MarketInfoBean) list.marketAdapter.getItem(i);
    }

    void waitRows(String rows) {
        waitFor(() -> {
            // Joins contents with commas and no spaces, so an empty list gives "" and waitRows("")
            // waits for no rows.
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < list.marketAdapter.getCount(); i++) {
                b.append(i == 0 ? "" : ",").append(item(i).getContent());
            }
            return b.toString().equals(rows);
        });
    }

    void tapRow(int row, int button) {
        // getChildAt counts visible rows. A button of 0 taps the row itself, and any other value
        // taps the child view with that id.
        View v = list.listView.getChildAt(row);
        (button == 0 ? v : v.findViewById(button)).performClick();
    }

    static void tap(AbsListView v, int position) {
        v.performItemClick(v.getChildAt(position), position, position);
    }

    void filterTakenDown() {
        // The header button opens the filter popup, and the under radio chooses the taken-down
        // markets. Nothing changes until confirmFilter.
        headButton(list.headView, true).performClick();
        list.underRadio.performClick();
    }

    void confirmFilter() {
        list.filterPopup.getContentView().findViewById(R.id.affirm_sx).performClick();
    }

    MarketPublishFragment openRow(int row) {
        tapRow(row, 0);
        // Tapping a row starts the details screen, whose content is the same publish form, filled
        // in for editing.
        return (MarketPublishFragment) content(screenFor(main, MarketDetailsActivity.class));
    }

    MarketPublishFragment openPublish() {
        openMarkets();
        headButton(list.headView, false).performClick();
        return (MarketPublishFragment) content(screenFor(main, MarketDetailsActivity.class));
    }

    ImageChooseFragment openChooser(MarketPublishFragment f) {
        // The cell just after the chosen images is the add cell, and the chooser is told through
        // "num" how many images the form already holds.
        tap(f.imageGrid, f.imageList.size());
        ImageChooseActivity a = screenFor(f.getActivity(), ImageChooseActivity.class);
        assertEquals(f.imageList.size(), a.getIntent().getIntExtra("num", -1));
        ImageChooseFragment c = (ImageChooseFragment) content(a);
        // The chooser loads the media store before it sets its adapter.
        waitFor(() -> c.imageAdapter != null);
        return c;
    }

    static void pick(ImageChooseFragment c, int cells) {
        // Counting starts at 1 because cell 0 of the chooser grid is the camera.
        for (int i = 1; i <= cells; i++) {
            ((GridView) c.rootView.findViewById(R.id.id_gridView)).getChildAt(i).performClick();
        }
    }

    @Test
    public void listShowsEmptyThenPagesAfterPullToRefresh() throws Exception {
        openMarkets();
        assertEquals(View.VISIBLE, list.noResultView.getVisibility());
        for (int i = 0; i < 12; i++) {
            publish("m" + i);
        }
        // Pull to refresh reloads the list, whose first page holds the ten newest markets.
        drag(list.refreshLayout, 10, 400);
        waitRows("m11,m10,m9,m8,m7,m6,m5,m4,m3,m2");
        assertEquals(View.GONE, list.noResultView.getVisibility());
        waitFor(() -> {
            // Repeated upward drags reach the end of the list, which then loads the last two.
            drag(list.listView, 300, 20);
            return list.marketAdapter.getCount() == 12;
        });
        waitRows("m11,m10,m9,m8,m7,m6,m5,m4,m3,m2,m1,m0");
    }

    @Test
    public void sortBarsFlipOnSecondTapAndFilterAppliesOnConfirm() throws Exception {
        // Two markets whose dates are past, then three current ones. m1 is read twice, m2 once and
        // m0 never.
        publish("old20", "20200101", "20200301");
        publish("old21", "20210101", "20210301");
        publish("m0");
        String m1 = publish("m1");
        read(m1);
        read(m1);
        read(publish("m2"));
        openMarkets();
        waitRows("m2,m1,m0");
        // A second tap on the same bar flips the order, and the arrow image changes from sort_j to
        // sort_s.
        list.sortBars[1].performClick(); // reads, most first
        waitRows("m1,m2,m0");
        assertEquals(R.mipmap.sort_j, shadowOf(list.sortArrows[1].getDrawable()).getCreatedFromResId());
        Bitmap arrow = ((BitmapDrawable) list.sortArrows[1].getDrawable()).getBitmap(); // most first points down
        // The arrow bitmap is opaque at its top-left pixel and transparent at its bottom-left
        // pixel.
        assertTrue(Color.alpha(arrow.getPixel(0, 0)) > 0 && Color.alpha(arrow.getPixel(0, arrow.getHeight() - 1)) == 0);
        list.sortBars[1].performClick();
        waitRows("m0,m2,m1");
        assertEquals(R.mipmap.sort_s, shadowOf(list.sortArrows[1].getDrawable()).getCreatedFromResId());
        // Bar 0 goes back to newest first.
        list.sortBars[0].performClick();
        waitRows("m2,m1,m0");

        filterTakenDown();
        // Dismissing the popup without confirming leaves the list as it was.
        list.filterPopup.dismiss(); // a touch outside
        waitRows("m2,m1,m0");
        headButton(list.headView, true).performClick();
        // Reopening the popup shows the progress radio checked again, so the dismissed choice was
        // not kept.
        assertTrue(list.progressRadio.isChecked());
        list.underRadio.performClick();
        list.filterSwitch.performClick();
        // The switch turns on the date filter, and the start date set here shows with dashes,
        // unlike the slashes of the publish form.
        list.startDateView.performClick();
        pickDate(2020, 12, 1);
        assertEquals("2020-12-01", text(list.startDateView));
        confirmFilter();
        // Of the two expired markets, only the one starting after the chosen date is left.
        waitRows("old21");
        assertFalse(list.filterPopup.isShowing());
    }

    @Test
    public void publishWithChosenImagesReturnsOkAndListReloads() throws Exception {
        picture("shop", "a.jpg");
        picture("shop", "b.jpg");
        MarketPublishFragment f = openPublish();
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
        Calendar c = Calendar.getInstance();
        // The form starts with today's date and ends one year later, both written as yyyy/MM/dd.
        assertEquals(day.format(c.getTime()), text(f.startDateView));
        c.add(Calendar.YEAR, 1);
        assertEquals(day.format(c.getTime()), text(f.endDateView));
        ImageChooseFragment chooser = openChooser(f);
        pick(chooser, 2);
        headButton(chooser.headView, true).performClick();
        giveResult(chooser.getActivity(), f.getActivity());
        // The two chosen pictures plus the add cell make three cells.
        assertEquals(3, f.imageGrid.getCount());
        f.contentEdit.setText("周末两杯八折");
        f.submitButton.performClick();
        giveResult(f.getActivity(), main);
        waitRows("周末两杯八折");
        // Pictures come back newest first, so b, made after a, is the first image.
        assertTrue(get(item(0).getSalesImageList().get(0).getImageUrl()).startsWith("b")); // newest first
        assertTrue(get(item(0).getSalesImageList().get(1).getImageUrl()).startsWith("a"));
    }

    @Test
    public void publishNeedsContentAndKeepsTheFormWhenRefused() {
        MarketPublishFragment f = openPublish();
        // With no content, submitting only shows a toast.
        f.submitButton.performClick();
        assertEquals("请输入营销内容", ShadowToast.getTextOfLatestToast());
        f.contentEdit.setText("x");
        f.endDateView.performClick();
        // An end date in the past makes the server refuse the save.
        pickDate(2020, 1, 1);
        assertEquals("2020/01/01", text(f.endDateView));
        f.submitButton.performClick();
        // The button is disabled while the request runs and enabled again on failure, and the
        // screen stays open with the form kept.
        assertFalse(f.submitButton.isEnabled());
        waitFor(() -> f.submitButton.isEnabled());
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
        assertFalse(f.getActivity().isFinishing());
    }

    @Test
    public void detailShowsMarketSavesItAndDeletesIt() throws Exception {
        read(publish("下午茶", START, END, picture("up", "x.jpg")));
        openMarkets();
        MarketPublishFragment f = openRow(0);
        // Content, dates, read count 1, share count 0, then two grid cells (one image plus the add
        // cell), and the button label for an existing market.
        assertEquals("下午茶 2026/01/01 2099/12/31 1 0 2 保存", text(f.contentEdit) + " " + text(f.startDateView) + " "
                + text(f.endDateView) + " " + text(f.readCountView) + " " + text(f.shareCountView) + " "
                + f.imageGrid.getCount() + " " + text(f.submitButton));
        for (TextView count : new TextView[] {f.praiseCountView, f.readCountView, f.shareCountView}) {
            // Each count's text must fit in the view's width minus its padding, so no count is cut
            // off.
            assertTrue(count.getWidth() - count.getTotalPaddingLeft() - count.getTotalPaddingRight()
                    >= count.getPaint().measureText(text(count))); // each count shows whole
        }
        f.contentEdit.setText("下午茶 28 元");
        f.submitButton.performClick();
        giveResult(f.getActivity(), main);
        waitRows("下午茶 28 元");
        // Saving the edited text keeps the uploaded image.
        assertTrue(get(item(0).getSalesImageList().get(0).getImageUrl()).startsWith("x"));

        f = openRow(0);
        // On the details screen the right header button deletes the market after the confirm
        // dialog.
        headButton(f.headView, true).performClick();
        confirm("确定要删除吗？");
        giveResult(f.getActivity(), main);
        waitRows("");
        assertEquals(View.VISIBLE, list.noResultView.getVisibility());
    }

    @Test
    public void detailPutsBackAnExpiredOneAndPublishesATakenDownOne() throws Exception {
        publish("old", "20200101", "20200301");
        publish("down");
        openMarkets();
        // Taking down the newest market empties the default list, because the other one has
        // already expired.
        tapRow(0, R.id.item_market_under);
        confirm("确定要下架这条营销吗？");
        waitRows("");
        filterTakenDown();
        confirmFilter();
        waitRows("down,old");
        // Row 1 is the expired one. A later end date makes it current, so it leaves the taken-down
        // list, while the taken-down one still offers publishing.
        MarketPublishFragment f = openRow(1);
        assertEquals("重新上架", text(f.submitButton));
        f.endDateView.performClick();
        pickDate(2099, 1, 1);
        f.submitButton.performClick();
        giveResult(f.getActivity(), main);
        waitRows("down");
        assertEquals("发布", text(openRow(0).submitButton));
    }

    @Test
    public void listDeletesTakesDownAndShares() throws Exception {
        publish("a");
        publish("b");
        publish("c");
        openMarkets();
        // Deletes c and takes down b, leaving a to share.
        tapRow(0, R.id.item_market_delete);
        confirm("确定要删除吗？");
        waitRows("b,a");
        tapRow(0, R.id.item_market_under);
        confirm("确定要下架这条营销吗？");
        waitRows("a");
        tapRow(0, R.id.item_market_share);
        // The share opens a chooser whose EXTRA_INTENT is the send intent. Its text is the
        // content, a space, then the link.
        String text = ((Intent) nextScreen().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("a http"));
        // Dropping the two leading characters leaves the link, whose page shows the content as a
        // paragraph.
        assertTrue(get(text.substring(2)).contains("<p>a</p>"));
    }

    @Test
    public void chooserNarrowsToAFolderTakesAtMostSixLessThoseChosenAndTakesPhotos() throws Exception {
        for (String name : "a b c d e".split(" ")) {
            // a and b go in shop, and c, d and e go in food.
            picture(name.compareTo("c") < 0 ? "shop" : "food", name + ".jpg");
        }
        MarketPublishFragment f = openPublish();
        ImageChooseFragment chooser = openChooser(f);
        assertEquals("5张", text(chooser.countText));
        chooser.bottomLayout.performClick();
        assertTrue(chooser.popupWindow.isShowing());
        // The folder list shows all pictures first, then the folders by name, so row 1 is food.
        tap((ListView) chooser.popupView.findViewById(R.id.listview), 1); // all, food, shop
        // food holds three pictures, and the adapter adds the camera cell, giving 4.
        assertEquals("food 3张 4", text(chooser.dirNameText) + " " + text(chooser.countText) + " " + chooser.imageAdapter.getCount());
        pick(chooser, 3);
        headButton(chooser.headView, true).performClick();
        giveResult(chooser.getActivity(), f.getActivity());
        assertEquals(3, f.imageList.size());

        chooser = openChooser(f);
        // The form holds three already, so a fourth pick is refused with a toast. With three plus
        // three, six is the most the form can hold.
        pick(chooser, 4);
        assertEquals("最多选择3张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(3, FileUtils.selectedPaths.size());

        Activity a = chooser.getActivity(); // the camera cell instead
        ((GridView) a.findViewById(R.id.id_gridView)).getChildAt(0).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test writes the camera's output itself at the path the chooser gave, then delivers
        // RESULT_OK.
        Files.write(FileUtils.photoFile.toPath(), "photo".getBytes());
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        // The photo opens in the browser alone, and its confirm button passes it back through the
        // chooser to the form.
        ImageBrowseFragment b = (ImageBrowseFragment) content(screenFor(a, ImageBrowseActivity.class));
        assertEquals(1, b.viewPager.getAdapter().getCount());
        headButton(b.headView, true).performClick();
        giveResult(b.getActivity(), a);
        giveResult(a, f.getActivity());
        // The photo is added after the three pictures already on the form.
        assertEquals(FileUtils.photoFile.getPath(), f.imageList.get(3).getImageUrl());
    }

    @Test
    public void browserPagesDeletesAndHandsBackTheRest() throws Exception {
        publish("三图", START, END, picture("up", "p1.jpg"), picture("up", "p2.jpg"), picture("up", "p3.jpg"));
        openMarkets();
        MarketPublishFragment f = openRow(0);
        // Tapping image 1 opens the browser on the second of three, so the title counts from 1.
        tap(f.imageGrid, 1);
        ImageBrowseFragment b = (ImageBrowseFragment) content(screenFor(f.getActivity(), ImageBrowseActivity.class));
        assertEquals("图片(2/3)", text(b.headView.titleView));
        b.viewPager.setCurrentItem(2);
        assertEquals("图片(3/3)", text(b.headView.titleView));
        headButton(b.headView, true).performClick();
        confirm("确定要删除吗？");
        // After the third image is deleted, the browser moves to the last one left and the total
        // drops to 2.
        assertEquals("图片(2/2)", text(b.headView.titleView));
        b.getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key hands the remaining images back to the form: two images plus the add cell.
        giveResult(b.getActivity(), f.getActivity());
        assertEquals(3, f.imageGrid.getCount());
        f.submitButton.performClick();
        giveResult(f.getActivity(), main);
        // Saving uploads the form's images, so the market now has two, and the second is p2.
        waitFor(() -> list.marketAdapter.getCount() == 1 && item(0).getSalesImageList().size() == 2);
        assertTrue(get(item(0).getSalesImageList().get(1).getImageUrl()).startsWith("p2"));
    }
}
