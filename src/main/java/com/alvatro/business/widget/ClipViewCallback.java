/*
 * Called from ClipView.onDraw, on the main thread, during drawing.
 */
package com.alvatro.business.widget;

/** Told once, after ClipView has first drawn its frame, so the picture can be placed under it. */
public interface ClipViewCallback {
    void onClipDrawn();
}
