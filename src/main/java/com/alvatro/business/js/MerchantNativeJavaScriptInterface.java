/*
 * Methods here are called by page JavaScript through the WebView. Calls that open a screen go
 * through start, which posts to the main thread and uses request code 1. share, executeJsLater and
 * syncTicket pass straight on to WebViewFragment methods of the same name.
 */
package com.alvatro.business.js;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.alvatro.business.activity.CommodityActivity;
import com.alvatro.business.activity.MerchantImgActivity;
import com.alvatro.business.bean.CommodityBean;
import com.alvatro.business.common.UhuiApplication;
import com.alvatro.business.fragment.WebViewFragment;

/**
 * Bridge "android" of the merchant pages. Screens opened here report changes with RESULT_OK, on
 * which WebViewFragment reloads the page.
 */
public class MerchantNativeJavaScriptInterface {
    final WebViewFragment fragment;

    public MerchantNativeJavaScriptInterface(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    /** Opens the store photos screen. */
    @JavascriptInterface
    public void openMerchantImg() {
        start(new Intent(fragment.getActivity(), MerchantImgActivity.class));
    }

    /** Opens the product screen empty, to add a product. */
    @JavascriptInterface
    public void addCommodity() {
        // A blank bean is passed, with no product id set.
        openCommodity(new CommodityBean());
    }

    /** Opens the product screen on an existing product. */
    @JavascriptInterface
    public void editCommodity(String merchantProductId, String imageUrlView, String introduce) {
        // Only the id, image URL and introduction come from the page. Every other field of the
        // bean keeps its default.
        CommodityBean bean = new CommodityBean();
        bean.setMerchantProductId(merchantProductId);
        bean.setImageUrlView(imageUrlView);
        bean.setIntroduce(introduce);
        openCommodity(bean);
    }

    @JavascriptInterface
    public void share(String title, String content, String url) {
        // The arguments go to the fragment unchanged.
        fragment.shareContent(title, content, url);
    }

    /** Runs the script on the page now and reloads the page when the screen resumes. */
    @JavascriptInterface
    public void executeJsLater(String js) {
        fragment.executeJsLater(js);
    }

    @JavascriptInterface
    public void syncTicket() {
        fragment.syncTicket();
    }

    private void openCommodity(CommodityBean bean) {
        Intent intent = new Intent(fragment.getActivity(), CommodityActivity.class);
        intent.putExtra("bean", bean);
        start(intent);
    }

    // Bridge calls arrive on a background thread; the screen is started from the main thread.
    private void start(final Intent intent) {
        UhuiApplication.postOnMain(new Runnable() {
            @Override
            public void run() {
                // Every screen opened here uses request code 1, so the fragment's result handling
                // treats them all alike.
                fragment.startActivityForResult(intent, 1);
            }
        });
    }
}
