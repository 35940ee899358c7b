/*
 * Main-looper Handler that advances the home banner. Any message code other than 1 is ignored.
 */
package com.alvatro.business.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1 moves the home banner on one page; scrollBanner queues the next one 8 s later.
 */
class SliderHandler extends Handler {
    final HomeFragment fragment;

    SliderHandler(HomeFragment fragment) {
        // Binding to the main looper lets handleMessage touch views, and lets delayed messages be
        // queued from any thread.
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Stops the chain once the fragment has left its activity.
        if (msg.what == 1 && fragment.getActivity() != null) {
            fragment.scrollBanner();
        }
    }
}
