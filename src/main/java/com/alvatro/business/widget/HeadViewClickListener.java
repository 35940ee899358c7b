/*
 * v is the slot view that was tapped, either the text or the image.
 */
package com.alvatro.business.widget;

import android.view.View;

/** Clicks on the left and right slots of a HeadView. */
public interface HeadViewClickListener {
    void onLeftClick(View v);

    void onRightClick(View v);
}
