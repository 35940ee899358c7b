/*
 * Rebuilds the web screen's URL from the stored raw URL and loads it.
 */
package com.alvatro.business.fragment;

/**
 * Runs on the main thread when a page asks for the ticket again: the page is loaded anew with the
 * account's current ticket.
 */
class SyncTicketRunnable implements Runnable {
    final WebViewFragment fragment;

    SyncTicketRunnable(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // fullUrl is reassigned before loading, so later reads of it see the URL with the new
        // ticket.
        fragment.fullUrl = fragment.appendTicket(fragment.rawUrl);
        fragment.webView.loadUrl(fragment.fullUrl);
    }
}
