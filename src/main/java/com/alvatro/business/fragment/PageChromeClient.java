/*
 * WebChromeClient of WebViewFragment that copies load progress and page titles onto the fragment's
 * progress bar and header.
 */
package com.alvatro.business.fragment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alvatro.business.util.StringUtils;
import com.alvatro.business.widget.HeadView;

/**
 * Drives the fragment's progress bar and, when no title was passed in, shows the page's title.
 */
class PageChromeClient extends WebChromeClient {
    final WebViewFragment fragment;

    PageChromeClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        fragment.progressBar.setProgress(newProgress);
        // The bar hides at 100 and shows again as soon as a new load reports less, for example 10
        // on the next link.
        fragment.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // A title given to the fragment wins. The page's own title goes into the header only when
        // StringUtils.isEmpty finds the fragment's title empty.
        if (StringUtils.isEmpty(fragment.title)) {
            ((HeadView) fragment.headView).setTitle(title);
        }
    }
}
