/*
 * A centred row with a small progress bar and a text. setStatus stores the code and switches both
 * views together, so the spinner shows only while status is 2, and any other code looks like idle.
 */
package com.alvatro.business.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvatro.business.util.DisplayUtil;

/** The last row of a paged list: status 0 idle, 2 loading the next page. */
public class FooterView extends LinearLayout {
    int status;
    final ProgressBar progressBar;
    final TextView textView;

    public FooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = DisplayUtil.dip2px(context, 10);
        setPadding(0, pad, 0, pad);
        progressBar = new ProgressBar(context);
        int size = DisplayUtil.dip2px(context, 20);
        addView(progressBar, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setPadding(pad, 0, 0, 0);
        addView(textView);
        // Runs after both children exist, so the row starts with the idle text and the spinner
        // hidden.
        setStatus(0);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        progressBar.setVisibility(status == 2 ? VISIBLE : GONE);
        textView.setText(status == 2 ? "正在加载…" : "加载更多");
    }
}
