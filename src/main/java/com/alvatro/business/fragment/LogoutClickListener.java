/*
 * Confirm handler of the logout dialog. It keeps a progress dialog in the fragment's
 * loadingDialog, sends the account request with the fragment as callback, then closes the confirm
 * dialog and logs an analytics event.
 */
package com.alvatro.business.fragment;

import android.app.ProgressDialog;
import android.view.View;

import com.alvatro.business.analytics.Analytics;
import com.alvatro.business.net.AccountResponse;
import com.alvatro.multi.R;

class LogoutClickListener implements View.OnClickListener {
	final AccountFragment fragment;
	final ConfirmDialog dialog;

	LogoutClickListener(AccountFragment fragment, ConfirmDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		fragment.loadingDialog = ProgressDialog.show(fragment.getActivity(), null, fragment.getString(R.string.logout_doing));
		AccountResponse.create(fragment).send();
		dialog.dismiss();
		Analytics.getInstance().onEvent("1003", "14_0_0_0_7");
	}
}
