/*
 * Fits the picture to the clip frame once the frame is drawn, building the matrix of
 * ClipPictureActivity that the image view then draws with.
 */
package com.alvatro.business.activity;

import android.widget.ImageView;

import com.alvatro.business.widget.ClipView;
import com.alvatro.business.widget.ClipViewCallback;

/**
 * Once the frame is drawn, scales the picture to just cover the frame and centres it under it.
 */
class ClipCallback implements ClipViewCallback {
    final ClipPictureActivity activity;

    ClipCallback(ClipPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClipDrawn() {
        ClipView clip = activity.clipView;
        ImageView image = activity.sourceImageView;
        int width = activity.bitmap.getWidth();
        int height = activity.bitmap.getHeight();
        // The larger ratio covers the frame: a 300×300 frame over a 600×400 picture gives max(0.5,
        // 0.75) = 0.75, a 450×300 picture.
        float scale = Math.max((float) clip.getClipWidth() / width, (float) clip.getClipHeight() / height);
        // The frame is measured in the clip view, the matrix in the picture's view.
        int[] clipAt = new int[2];
        int[] imageAt = new int[2];
        clip.getLocationInWindow(clipAt);
        image.getLocationInWindow(imageAt);
        // Adds the clip view's offset from the image view and the frame margin, then centres the
        // overhang: (300 − 450) / 2 = −75 px on each side.
        float dx = clipAt[0] - imageAt[0] + clip.getClipLeftMargin() + (clip.getClipWidth() - width * scale) / 2;
        float dy = clipAt[1] - imageAt[1] + clip.getClipTopMargin() + (clip.getClipHeight() - height * scale) / 2;
        // Scale first and translate after, so the offsets stay in view pixels.
        activity.matrix.setScale(scale, scale);
        activity.matrix.postTranslate(dx, dy);
        // setImageMatrix only takes effect with MATRIX.
        image.setScaleType(ImageView.ScaleType.MATRIX);
        image.setImageMatrix(activity.matrix);
        image.setImageBitmap(activity.bitmap);
    }
}
