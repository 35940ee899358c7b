package com.alvatro.business.fragment;

import android.app.ProgressDialog;
import android.view.View;

import com.alvatro.business.bean.MarketInfoBean;
import com.alvatro.business.net.UnderMarketRequest;
import com.alvatro.multi.R;

class UnderMarketClickListener implements View.OnClickListener {

	final MarketListFragment fragment;

	final MarketInfoBean bean;

	final ConfirmDialog dialog;

	UnderMarketClickListener(MarketListFragment fragment, MarketInfoBean bean,
			ConfirmDialog confirmDialog) {
		this.fragment = fragment;
		this.bean = bean;
		this.dialog = confirmDialog;
	}

	@Override
	public void onClick(View v) {
		// Stored on the fragment so its onDataLoaded or onRequestError can dismiss the dialog when the
		// under request finishes.
		fragment.progressDialog = ProgressDialog.show(
				fragment.getActivity(), null,
				fragment.getString(R.string.undering_hit));
		UnderMarketRequest
				.create(bean, fragment).send();
		dialog.dismiss();
	}

}
