/*
 * Exposes a single method to the message page's JavaScript.
 */
package com.alvatro.business.js;

import android.webkit.JavascriptInterface;

import com.alvatro.business.fragment.WebViewFragment;

/**
 * Bridge "androidInfo" of the message page. The header's right button drives the page through
 * selectMessage(n); the page reports its own selection state back here: "0" none selected (delete
 * icon), "1" select all, "2" deselect all.
 */
public class InfoNativeJavaScriptInterface {
    final WebViewFragment fragment;

    public InfoNativeJavaScriptInterface(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void setCheckedState(String state) {
        // The state string is passed on unchanged, and WebViewFragment decides how the header
        // shows it.
        fragment.setCheckedState(state);
    }
}
