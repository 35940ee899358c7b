/*
 * Turns the fans screen's radio selection into FansTabFragment.selectTab(0) or selectTab(1) and
 * logs an analytics event for each tab; any other checked id is ignored.
 */
package com.alvatro.business.fragment;

import android.widget.RadioGroup;

import com.alvatro.business.analytics.Analytics;
import com.alvatro.multi.R;

class FansTabCheckListener implements RadioGroup.OnCheckedChangeListener {
	final FansTabFragment fansTabFragment;

	FansTabCheckListener(FansTabFragment fansTabFragment) {
		this.fansTabFragment = fansTabFragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radioButton1:
			fansTabFragment.selectTab(0);
			// This is the same event that FansTabFragment logs when it first shows tab 0.
			Analytics.getInstance().onEvent("1003", "13_0_0_0_2");
			break;
		case R.id.radioButton2:
			fansTabFragment.selectTab(1);
			Analytics.getInstance().onEvent("1003", "13_0_0_0_3");
			break;
		default:
			break;
		}
	}
}
