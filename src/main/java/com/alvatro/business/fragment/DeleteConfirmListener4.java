/*
 * Handles the confirm button of the dialog built by MarketPublishFragment.confirmDelete. It shows
 * a progress dialog stored on the fragment, sends a DeleteMarketRequest for the bean with the
 * fragment as callback, then closes the confirmation dialog.
 */
package com.alvatro.business.fragment;

import android.app.ProgressDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.alvatro.business.bean.MarketInfoBean;
import com.alvatro.business.net.DeleteMarketRequest;
import com.alvatro.multi.R;

class DeleteConfirmListener4 implements OnClickListener{
	final MarketPublishFragment fragment;
	final MarketInfoBean bean;
	final ConfirmDialog dialog;
	
	DeleteConfirmListener4(MarketPublishFragment fragment,MarketInfoBean bean,ConfirmDialog dialog){
		this.fragment = fragment;
		this.bean = bean;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// Stored on fragment so that restoreSubmitState, called from onRequestComplete or onRequestError,
		// can close it.
		fragment.progressDialog = ProgressDialog.show(
				fragment.getActivity(), null, fragment.getString(R.string.deleting));
		// The fragment's onRequestComplete then finishes the activity when data arrives, or toasts
		// the request's message.
		DeleteMarketRequest.create(bean, fragment).send();
		dialog.dismiss();
	}

}
