/*
 * Shows a web page inside BaseFragment's header-and-content frame, loading the URL from the
 * arguments with the account ticket appended. JavaScript bridge objects call back into this
 * fragment through setCheckedState, shareContent, syncTicket and executeJsLater. Those methods
 * hand the work to UhuiApplication.postOnMain instead of touching views directly. The header
 * listener reads rawUrl, rightState, webView and viewHelper. Pages reload on pull-to-refresh, on a
 * RESULT_OK activity result, and on resume after executeJsLater.
 */
package com.alvatro.business.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alvatro.business.account.AccountManager;
import com.alvatro.business.common.UhuiApplication;
import com.alvatro.business.js.InfoNativeJavaScriptInterface;
import com.alvatro.business.js.MerchantNativeJavaScriptInterface;
import com.alvatro.business.net.ApiUrls;
import com.alvatro.business.util.LayoutHelper;
import com.alvatro.business.util.StringUtils;
import com.alvatro.business.widget.HeadView;
import com.alvatro.business.widget.OnRefreshListener;
import com.alvatro.business.widget.PullRefreshLayout;
import com.alvatro.multi.R;

public class WebViewFragment extends BaseFragment implements OnRefreshListener {
    public static WebViewFragment newInstance(Bundle args) {
        WebViewFragment instance = new WebViewFragment();
        instance.setArguments(args);
        return instance;
    }

    public WebView webView;
    PullRefreshLayout refreshLayout;
    String fullUrl;
    ProgressBar progressBar;
    String title = "";
    /**
     * Kept without the ticket so it can be compared to ApiUrls.INFO_PAGE_URL; fullUrl is what gets
     * loaded.
     */
    String rawUrl = "";
    /**
     * Selection state for the info page's right header button: 0 before its first use, then 1 or
     * 2. The page can also set it through setCheckedState.
     */
    int rightState = 0;
    boolean rightActionEnabled = true;
    boolean needsReload;
    LayoutHelper viewHelper;
    /**
     * Adds the current account ticket as a query parameter, using "&" if the URL already contains
     * "?" and "?" otherwise. So "page?x=1" becomes "page?x=1&ticket=T" and "page" becomes
     * "page?ticket=T".
     */
    String appendTicket(String url) {
        if (url.indexOf("?")>=0) {
            url = url + "&ticket=" + AccountManager.getInstance().getAccount().getTicket();
        }else{
            url = url + "?ticket=" + AccountManager.getInstance().getAccount().getTicket();

        }
        return url;
    }

    @Override
    protected void loadData() {
        webView.reload();
        showLoading();
    }

    public void syncTicket() {
        UhuiApplication.postOnMain(new SyncTicketRunnable(this));
    }

    public void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onRefresh() {
        // Stops the pull indicator right away rather than when loading ends.
        refreshLayout.setRefreshing(false);
        webView.reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            webView.reload();
        }
    }

    @Override
    protected void inflateContent(LayoutInflater inflater) {
        this.contentView = inflater.inflate(R.layout.fragment_webview_layout,
                null);
        this.setShowHeader(true);
        this.setNeedsLoad(false);
        super.inflateContent(inflater);
    }

    public void setCheckedState(String state) {
        // The page sends its state as a string; parseInt turns it into the number the header
        // listener cycles through.
        rightState = Integer.parseInt(state);
        UhuiApplication.postOnMain(new HeadViewUpdater(this));

    }

    public void shareContent(String title, String content, String url) {
        UhuiApplication.postOnMain(new ShareContentRunnable(this, title, content, url));
    }

    public void executeJsLater(String js) {
        // Marks the page for a reload on the next onResume, which clears the flag either way.
        needsReload = true;
        UhuiApplication.postOnMain(new ExecuteJsRunnable(this, js));
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rawUrl = getArguments().getString("key_web_url");
        fullUrl = appendTicket(rawUrl);
        title = getArguments().getString("title");

        ((HeadView) headView).setTitle(StringUtils.isEmpty(title) ? ""
                : title);
        ((HeadView) headView).setLeftImage(R.drawable.button_back_bg);
        // When the trimmed title equals that fixed string, the header gets a share image and
        // rightActionEnabled is cleared.
        if(!StringUtils.isEmpty(title)&&"我的主页".equalsIgnoreCase(title.trim())){
            ((HeadView) headView).setRightImage(R.drawable.share_icon_bg);
            ((HeadView) headView).setTitle(title);
            rightActionEnabled = false;
        }
        ((HeadView) headView)
                .setOnClickListener(new WebHeadClickListener(this));

        progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
        webView = (WebView) contentView.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Caching is off, so every load and reload fetches the page again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // The info page gets its own bridge under the name "androidInfo" and a delete image on the
        // right; every other page gets the merchant bridge under "android".
        if (rawUrl.equalsIgnoreCase(ApiUrls.INFO_PAGE_URL)) {
            webView.addJavascriptInterface(new InfoNativeJavaScriptInterface(
                    this), "androidInfo");
            ((HeadView) headView)
                    .setRightImage(R.drawable.button_delete_blue_bg);
        } else {
            webView.addJavascriptInterface(
                    new MerchantNativeJavaScriptInterface(this), "android");
        }
        webView.setWebViewClient(new PageViewClient(this));
        webView.setWebChromeClient(new PageChromeClient(this));
        webView.loadUrl(fullUrl);
        refreshLayout = (PullRefreshLayout) contentView
                .findViewById(R.id.pull_view_main);
        refreshLayout.setOnRefreshListener(this);
        this.viewHelper = new LayoutHelper(getActivity());
        new Thread(new BackgroundLoader(this)).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsReload) {
            webView.reload();
        }
        needsReload = false;
    }
}
