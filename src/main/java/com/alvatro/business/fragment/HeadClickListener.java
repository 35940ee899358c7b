/*
 * Handles the merchant info header buttons. The left button leaves through the fragment's
 * unsaved-change check. The right button validates the input and copies it into the account, shows
 * a progress dialog, and starts a location lookup for the address. The fragment's
 * onRequestComplete continues the save from there.
 */
package com.alvatro.business.fragment;

import android.app.ProgressDialog;
import android.view.View;

import com.alvatro.business.analytics.Analytics;
import com.alvatro.business.net.LocationRequest;
import com.alvatro.business.util.KeyboardUtils;
import com.alvatro.business.widget.HeadViewClickListener;
import com.alvatro.multi.R;

class HeadClickListener implements HeadViewClickListener {
	final MerchantInfoFragment fragment;

	HeadClickListener(MerchantInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLeftClick(View view) {
		fragment.onExit();
	}

	@Override
	public void onRightClick(View view) {
		if (fragment.collectInput()) {
			fragment.progressDialog = ProgressDialog.show(fragment.getActivity(), null, fragment.getString(R.string.loading));
			String curAddress = fragment.account.getAddress();
			// Slashes and spaces are removed before the lookup, so a stored "A B/12 Road" is sent
			// as "AB12Road".
			curAddress = curAddress.replace("/", "");
			curAddress = curAddress.replace(" ", "");
			LocationRequest.create(curAddress, fragment).send();
			KeyboardUtils.hideKeyboard(fragment.getActivity(), null);
		}
		Analytics.getInstance().onEvent("1003", "14_2_0_2_0");
	}
}
