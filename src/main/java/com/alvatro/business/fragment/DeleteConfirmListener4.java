package com.alvatro.business.fragment;

import android.app.ProgressDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.alvatro.business.bean.MarketInfoBean;
import com.alvatro.business.net.DeleteMarketRequest;
import com.alvatro.multi.R;

class DeleteConfirmListener4 implements OnClickListener{
	final MarketPublishFragment market;
	final MarketInfoBean bean;
	final ConfirmDialog dialog;
	
	DeleteConfirmListener4(MarketPublishFragment market,MarketInfoBean bean,ConfirmDialog dialog){
		this.market = market;
		this.bean = bean;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// Stored on market so that restoreSubmitState, called from onRequestComplete or onRequestError,
		// can close it.
		market.progressDialog = ProgressDialog.show(
				market.getActivity(), null, market.getString(R.string.deleting));
		DeleteMarketRequest.create(bean, market).send();
		// The confirm dialog closes only after the request is sent.
		dialog.dismiss();
	}

}
