/*
 * Draws a centred row of dots for a ViewPager and highlights the one for the current page.
 * bindViewPager must come first: it registers this view as the pager's listener and syncs the
 * highlight, and onDraw draws nothing until then. In loop mode, onPageSelected maps adapter
 * positions to dots, and onPageScrollStateChanged leaves the copy pages once scrolling stops.
 */
package com.alvatro.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.alvatro.business.util.DisplayUtil;

/**
 * One dot per page of a ViewPager, the current one highlighted. With loop the adapter holds a copy
 * of the last page before the first and of the first after the last; those are skipped here and
 * the pager jumps from a copy to the page it copies.
 */
public class ViewPagerDot extends View implements ViewPager.OnPageChangeListener {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    ViewPager pager;
    boolean loop;
    int current;

    public ViewPagerDot(Context context) {
        this(context, null);
    }

    public ViewPagerDot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindViewPager(ViewPager pager, boolean loop) {
        this.pager = pager;
        this.loop = loop;
        pager.setOnPageChangeListener(this);
        onPageSelected(pager.getCurrentItem());
    }

    int dotCount() {
        int count = pager.getAdapter().getCount();
        return loop ? count - 2 : count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pager == null) {
            return;
        }
        int count = dotCount();
        float radius = DisplayUtil.dip2px(getContext(), 3);
        float gap = radius * 4;
        // The dot centres span gap * (count - 1), so the first sits at half of the remaining
        // width.
        float x = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + gap * i, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        if (loop) {
            int count = dotCount();
            // Drops the leading copy and wraps: with count 6 (4 dots), position 1 gives dot 0,
            // position 0 gives dot 3 and position 5 gives dot 0.
            current = (position - 1 + count) % count;
        }
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (loop && state == ViewPager.SCROLL_STATE_IDLE) {
            int position = pager.getCurrentItem();
            int last = pager.getAdapter().getCount() - 1;
            if (position == 0) {
                // Jumps without animation from a copy to the real page it copies, so the content
                // on screen stays the same.
                pager.setCurrentItem(last - 1, false);
            } else if (position == last) {
                pager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }
}
