/*
 * Touch listener on the home banner that works with SliderHandler's message 1.
 */
package com.alvatro.business.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pauses the banner's auto-scroll while a finger is on it and restarts the 8 s timer on release.
 * The event is not consumed, so the pager still scrolls by hand.
 */
class SliderTouchListener implements View.OnTouchListener {
    final HomeFragment fragment;

    SliderTouchListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Removing the message on every move keeps one queued before the touch from firing
                // in the middle of a drag.
                fragment.sliderHandler.removeMessages(1);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removing before sending leaves a single pending message, so two quick releases
                // don't make the banner jump twice.
                fragment.sliderHandler.removeMessages(1);
                fragment.sliderHandler.sendEmptyMessageDelayed(1, 8000);
                break;
        }
        // Returning false leaves the event to the pager.
        return false;
    }
}
