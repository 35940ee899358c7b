/*
 * Waits for the first layout so the picture view's top is known before the clip frame is placed.
 */
package com.alvatro.business.activity;

import android.view.ViewTreeObserver;

/**
 * After the first layout, lays the clip frame over the picture, below the bar above it.
 */
class ClipGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ClipPictureActivity activity;

    ClipGlobalLayoutListener(ClipPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so later layouts never place the frame again.
        activity.sourceImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.initClipView(activity.sourceImageView.getTop());
    }
}
