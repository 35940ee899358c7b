/*
 * Paints a dim mask with a white-framed window and reports where the window sits, so the caller
 * can crop the picture under it. Sizes and the bar height are set up front. The margins are
 * computed from the current view size on every call, so they only hold after layout, and the
 * callback fires from onDraw.
 */
package com.alvatro.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Overlay of the clip screen: a frame of clipWidth x clipHeight centred below the top bar, with
 * everything outside it dimmed. Margins are in this view's coordinates.
 */
public class ClipView extends View {
    final Paint dimPaint = new Paint();
    final Paint framePaint = new Paint();
    int clipWidth, clipHeight, customTopBarHeight;
    ClipViewCallback callback;
    boolean drawn;

    public ClipView(Context context) {
        super(context);
        dimPaint.setColor(0xaa000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
    }

    public void setClipWidth(int clipWidth) {
        this.clipWidth = clipWidth;
    }

    public void setClipHeight(int clipHeight) {
        this.clipHeight = clipHeight;
    }

    /** Height of a bar over the top of this view; the frame is centred in the space below it. */
    public void setCustomTopBarHeight(int height) {
        customTopBarHeight = height;
    }

    public void setClipCallback(ClipViewCallback callback) {
        this.callback = callback;
    }

    public int getClipWidth() {
        return clipWidth;
    }

    public int getClipHeight() {
        return clipHeight;
    }

    public int getClipLeftMargin() {
        // Example: a 1080 px wide view with a 600 px clip gives (1080 - 600) / 2 = 240.
        return (getWidth() - clipWidth) / 2;
    }

    public int getClipTopMargin() {
        // Centres the clip in the height left below the bar: height 1600, bar 100 and clip 600
        // give 100 + (1600 - 100 - 600) / 2 = 550.
        return customTopBarHeight + (getHeight() - customTopBarHeight - clipHeight) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        int left = getClipLeftMargin(), top = getClipTopMargin();
        int right = left + clipWidth, bottom = top + clipHeight;
        // Four rectangles, top and bottom at full width and left and right between them, cover
        // everything but the clip window without overlapping.
        canvas.drawRect(0, 0, w, top, dimPaint);
        canvas.drawRect(0, bottom, w, h, dimPaint);
        canvas.drawRect(0, top, left, bottom, dimPaint);
        canvas.drawRect(right, top, w, bottom, dimPaint);
        // the frame's 2 px line lies just outside the clip, so the clipped picture doesn't carry it
        canvas.drawRect(left - 1, top - 1, right + 1, bottom + 1, framePaint);
        // drawn flips only once, so later redraws never call the callback again.
        if (!drawn && callback != null) {
            drawn = true;
            callback.onClipDrawn();
        }
    }
}
