/*
 * Handles the title bar of ClipPictureActivity: left finishes without a result, right compresses
 * what captureClip returns and hands it back.
 */
package com.alvatro.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.alvatro.business.widget.HeadViewClickListener;

import java.io.ByteArrayOutputStream;

/**
 * Back cancels; "complete" returns the clipped picture as JPEG bytes under "bitmap".
 */
class ClipClickListener implements HeadViewClickListener {
    final ClipPictureActivity activity;

    ClipClickListener(ClipPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v) {
        // No setResult, so the caller gets RESULT_CANCELED.
        activity.finish();
    }

    @Override
    public void onRightClick(View v) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 is the least lossy JPEG; the bytes travel inside the result Intent.
        activity.captureClip().compress(Bitmap.CompressFormat.JPEG, 100, out);
        Intent data = new Intent();
        data.putExtra("bitmap", out.toByteArray());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
