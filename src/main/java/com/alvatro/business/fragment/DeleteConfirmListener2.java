package com.alvatro.business.fragment;

import android.app.ProgressDialog;
import android.view.View;

import com.alvatro.business.analytics.Analytics;
import com.alvatro.business.net.RemoveCouponRequest;
import com.alvatro.multi.R;

/**
 * Confirm handler of the delete dialog. It reaches the fragment through the header listener.
 */
class DeleteConfirmListener2 implements View.OnClickListener{
final CouponHeadListener parent;
final ConfirmDialog dialog;

    DeleteConfirmListener2(CouponHeadListener parent, ConfirmDialog dialog){
        this.parent = parent;
        this.dialog = dialog;
    }

	@Override
	public void onClick(View v) {
		// The progress dialog is kept on the fragment, not here, so it outlives this listener and
		// the dismissed dialog.
		parent.fragment.progressDialog = ProgressDialog.show(
                parent.fragment.getActivity(), null,
                parent.fragment.getString(R.string.loading));
		// The fragment is passed as the request's callback, so its onRequestComplete finishes the screen
		// on code 200 or shows the message.
		new RemoveCouponRequest(parent.fragment.coupon, parent.fragment).send();
		dialog.dismiss();
		Analytics.getInstance().onEvent("1003", "11_2_0_0_1");
	}
}
