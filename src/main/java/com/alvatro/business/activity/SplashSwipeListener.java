/*
 * On the last guide page, a move whose x is at or left of the touch-down x leaves the splash.
 */
package com.alvatro.business.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 向左滑动时，直接跳转到下一页面
 * 
 */
class SplashSwipeListener implements View.OnTouchListener {
    float downX;
    float upX;

    final SplashPagerAdapter pagerAdapter;

    SplashSwipeListener(SplashPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            upX = event.getX();
            // For example, down at 300 and move at 280 gives 300 >= 280, so it leaves; equal
            // values also leave.
            if (downX >= upX) {
                pagerAdapter.activity.enterNextScreen();
            }
        }
        return true;
    }
}
