/*
 * Records which filter radio is checked in MarketListFragment's popup as pendingFilterState, 1 for
 * radioUnder and 0 for radioProgress; it takes effect only when the popup's confirm button copies
 * it into filterState.
 */
package com.alvatro.business.fragment;

import android.widget.RadioGroup;

import com.alvatro.multi.R;

class SortFilterRadioListener implements RadioGroup.OnCheckedChangeListener {

	final MarketListFragment owner;

	SortFilterRadioListener(MarketListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radioUnder:
			owner.pendingFilterState = 1;
			break;

		case R.id.radioProgress:
			owner.pendingFilterState = 0;
			break;

		default:
			break;
		}

	}
}
