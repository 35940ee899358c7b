package com.alvatro.business.fragment;

import android.app.ProgressDialog;
import android.view.View;

import com.alvatro.business.bean.MarketInfoBean;
import com.alvatro.business.net.DeleteMarketRequest;
import com.alvatro.multi.R;

class DeleteMarketClickListener implements View.OnClickListener {

	final MarketInfoBean bean;

	final ConfirmDialog dialog;

	final MarketListFragment fragment;

	DeleteMarketClickListener(MarketListFragment fragment, MarketInfoBean bean,
			ConfirmDialog confirmDialog) {
		this.fragment = fragment;
		this.bean = bean;
		this.dialog = confirmDialog;
	}

	@Override
	public void onClick(View v) {
		// Stored on the fragment so its onDataLoaded or onRequestError can dismiss the dialog when the
		// delete request finishes.
		fragment.progressDialog = ProgressDialog.show(
				fragment.getActivity(), null,
				fragment.getString(R.string.deleting));
		DeleteMarketRequest
				.create(bean, fragment).send();
		dialog.dismiss();
	}

}
