/*
 * Runs a script in the fragment's WebView by loading it as a javascript: URL.
 */
package com.alvatro.business.fragment;

// Runs a page's script on the UI thread, where the WebView must be used.
class ExecuteJsRunnable implements Runnable {
    final WebViewFragment fragment;
    final String js;

    ExecuteJsRunnable(WebViewFragment fragment, String js) {
        this.fragment = fragment;
        this.js = js;
    }

    @Override
    public void run() {
        // Loading a javascript: URL runs the script in the current page without navigating away.
        fragment.webView.loadUrl("javascript:" + js);
    }
}
