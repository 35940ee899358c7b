/*
 * Tracks, for each page load, whether an error was reported, so that finishing a load can tell a
 * good page from a failed one.
 */
package com.alvatro.business.fragment;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the fragment's WebView and switches the fragment between content and the
 * network-error view, whose refresh reloads the page.
 */
class PageViewClient extends WebViewClient {
    final WebViewFragment fragment;
    /**
     * Set by onReceivedError and cleared by onPageStarted, so it only ever describes the load in
     * progress.
     */
    boolean failed;

    PageViewClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Clearing the flag here lets a reload after an error show the content again once it
        // finishes.
        failed = false;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        failed = true;
        fragment.showNetworkError();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // onPageFinished also follows a failed load; the error view stays up then.
        if (!failed) {
            fragment.showContent();
        }
    }
}
