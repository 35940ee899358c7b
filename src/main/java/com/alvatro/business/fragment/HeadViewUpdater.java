package com.alvatro.business.fragment;

import com.alvatro.business.widget.HeadView;
import com.alvatro.multi.R;

/**
 * Maps fragment.rightState to the head view's right control; any value other than 0, 1 or 2 leaves it
 * unchanged.
 */
class HeadViewUpdater implements Runnable {
	final WebViewFragment fragment;

	HeadViewUpdater(WebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.rightState == 0) {
			((HeadView) fragment.headView).setRightImage(R.drawable.button_delete_blue_bg);
			((HeadView) fragment.headView).setRightText("");
		} else if (fragment.rightState == 1) {
			((HeadView) fragment.headView).setRightText(fragment.getString(R.string.all_checked));
		} else if (fragment.rightState == 2) {
			((HeadView) fragment.headView).setRightText(fragment.getString(R.string.all_checked_f));
		}
	}
}
