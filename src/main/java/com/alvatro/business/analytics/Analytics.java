/*
 * Writes events to android.util.Log under the tag Analytics; a single instance is made when the
 * class loads.
 */
package com.alvatro.business.analytics;

import android.util.Log;

/**
 * Stand-in for an analytics service: it only logs each event with android.util.Log and sends
 * nothing anywhere.
 */
public class Analytics {
    static final String TAG = "Analytics";
    static final Analytics instance = new Analytics();

    public static Analytics getInstance() {
        return instance;
    }

    /** eventId names the kind of event, label the screen and control, e.g. "1003", "14_2_0_0_0". */
    public void onEvent(String eventId, String label) {
        // Logged as eventId, a space, then label.
        Log.i(TAG, eventId + " " + label);
    }

    public void trackPageResume() {
        Log.i(TAG, "page resume");
    }
}
