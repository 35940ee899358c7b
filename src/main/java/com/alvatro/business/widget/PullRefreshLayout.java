/*
 * Turns a downward drag on a child that can't scroll further up into a growing header.
 * onInterceptTouchEvent watches the child's touches and takes over once a drag passes the touch
 * slop at the top. onTouchEvent then sizes the header to half the finger travel; on release it
 * either calls the listener and holds the header open, or collapses it. The watched child must be
 * child 1, right after the header added in the constructor.
 */
package com.alvatro.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatro.business.util.DisplayUtil;

/**
 * Wraps one scrolling child (a list or a web view). Pulling down while the child is at its top
 * opens a header; letting go past the threshold calls OnRefreshListener.onRefresh().
 */
public class PullRefreshLayout extends LinearLayout {
    final TextView header;
    final int threshold;
    final int touchSlop;
    OnRefreshListener listener;
    float startY;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = DisplayUtil.dip2px(context, 60);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        // The header starts at height 0, so it stays hidden until a pull or setRefreshing opens
        // it.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** true keeps the header open while refreshing; false closes it. */
    public void setRefreshing(boolean refreshing) {
        header.setText("正在刷新…");
        setHeaderHeight(refreshing ? threshold : 0);
    }

    void setHeaderHeight(int height) {
        header.getLayoutParams().height = height;
        header.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - startY > touchSlop
                && !getChildAt(1).canScrollVertically(-1)) {
            // startY is reset at the takeover point, so the header grows from 0 instead of jumping
            // by the slop already moved.
            startY = ev.getY();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Halving the travel adds resistance: a 60 dp threshold at density 2 is 120 px, so the
        // finger must move 240 px.
        int height = (int) Math.max(0, (ev.getY() - startY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                header.setText(height >= threshold ? "松开刷新" : "下拉刷新");
                setHeaderHeight(height);
                break;
            case MotionEvent.ACTION_UP:
                if (height >= threshold) {
                    setRefreshing(true);
                    listener.onRefresh();
                    break;
                }
                // below the threshold the header just closes
            case MotionEvent.ACTION_CANCEL:
                setHeaderHeight(0);
                break;
        }
        return true;
    }
}
