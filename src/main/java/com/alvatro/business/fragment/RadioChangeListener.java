/*
 * Switches the coupon tab's visible page when a radio button is checked, and logs an analytics
 * event chosen by the button and by whether the tab's type is 0.
 */
package com.alvatro.business.fragment;

import android.widget.RadioGroup;

import com.alvatro.business.analytics.Analytics;
import com.alvatro.multi.R;

class RadioChangeListener implements RadioGroup.OnCheckedChangeListener{
final CouponTabFragment tab;

    RadioChangeListener(CouponTabFragment tab){
        this.tab = tab;
    }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other checked id does nothing.
		switch (checkedId) {
		case R.id.radioButton1:
			tab.showPage(0);

			if (tab.type == 0)
				Analytics.getInstance().onEvent("1003", "11_0_0_0_2");
			else
				Analytics.getInstance().onEvent("1003", "11_0_0_0_4");
			break;
		case R.id.radioButton2:
			tab.showPage(1);
			if (tab.type == 0)
				Analytics.getInstance().onEvent("1003", "11_0_0_0_3");
			else
				Analytics.getInstance().onEvent("1003", "11_0_0_0_5");
			break;
		}
	}
}
