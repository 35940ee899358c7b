package com.alvatro.business.fragment;

import android.app.ProgressDialog;
import android.view.View;

import com.alvatro.business.analytics.Analytics;
import com.alvatro.business.net.LocationRequest;
import com.alvatro.business.util.KeyboardUtils;
import com.alvatro.business.widget.HeadViewClickListener;
import com.alvatro.multi.R;

class HeadClickListener implements HeadViewClickListener {
	final MerchantInfoFragment o;

	HeadClickListener(MerchantInfoFragment o) {
		this.o = o;
	}

	@Override
	public void onLeftClick(View view) {
		o.onExit();
	}

	/**
	 * The analytics event fires on every tap, even when validation fails.
	 */
	@Override
	public void onRightClick(View view) {
		if (o.collectInput()) {
			o.progressDialog = ProgressDialog.show(o.getActivity(), null, o.getString(R.string.loading));
			String curAddress = o.account.getAddress();
			// The address is sent with slashes and spaces removed, so "A B/d" becomes "ABd".
			curAddress = curAddress.replace("/", "");
			curAddress = curAddress.replace(" ", "");
			LocationRequest.create(curAddress, o).send();
			KeyboardUtils.hideKeyboard(o.getActivity(), (View) null);
		}
		Analytics.getInstance().onEvent("1003", "14_2_0_2_0");
	}
}
