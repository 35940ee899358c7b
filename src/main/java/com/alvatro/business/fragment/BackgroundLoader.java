package com.alvatro.business.fragment;

import android.graphics.BitmapFactory;

import com.alvatro.multi.R;

// Decodes the app icon off the UI thread as the share panel's thumbnail.
class BackgroundLoader implements Runnable {
    final WebViewFragment fragment;

    BackgroundLoader(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Needs the fragment to be attached, because getResources on a detached fragment throws.
        fragment.viewHelper.setThumbImage(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.icon));
    }
}
