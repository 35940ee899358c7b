package com.alvatro.business.fragment;

import com.alvatro.business.widget.HeadView;
import com.alvatro.multi.R;

/**
 * Maps o.rightState to the head view's right control; any value other than 0, 1 or 2 leaves it
 * unchanged.
 */
class HeadViewUpdater implements Runnable {
	final WebViewFragment o;

	HeadViewUpdater(WebViewFragment o) {
		this.o = o;
	}

	@Override
	public void run() {
		if (o.rightState == 0) {
			((HeadView) o.headView).setRightImage(R.drawable.button_delete_blue_bg);
			((HeadView) o.headView).setRightText("");
		} else if (o.rightState == 1) {
			((HeadView) o.headView).setRightText(o.getString(R.string.all_checked));
		} else if (o.rightState == 2) {
			((HeadView) o.headView).setRightText(o.getString(R.string.all_checked_f));
		}
	}
}
