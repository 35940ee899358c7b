/*
 * Carries a share request from the page bridge to the main thread, where the share panel's views
 * may be changed.
 */
package com.alvatro.business.fragment;

import com.alvatro.multi.R;

/**
 * Runs on the main thread for a page's share call: fills the share panel and shows it over the
 * web screen.
 */
class ShareContentRunnable implements Runnable {
    final WebViewFragment fragment;
    final String title;
    final String content;
    final String url;

    ShareContentRunnable(WebViewFragment fragment, String title, String content, String url) {
        this.fragment = fragment;
        this.title = title;
        this.content = content;
        this.url = url;
    }

    @Override
    public void run() {
        // The panel is filled before it is shown, so it never appears with an earlier share's
        // text.
        fragment.viewHelper.setShareContent(title, content, url);
        // webViewRoot is the view the panel is shown over.
        fragment.viewHelper.show(R.id.webViewRoot, false);
    }
}
