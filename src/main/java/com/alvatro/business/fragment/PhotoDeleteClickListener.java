/*
 * Sends the delete request for one store photo once the user confirms, reaching
 * MerchantPhotoFragment through the PhotoItemClickListener that created this listener.
 */
package com.alvatro.business.fragment;

import android.app.ProgressDialog;
import android.view.View;

import com.alvatro.business.analytics.Analytics;
import com.alvatro.business.net.DeleteImageRequest;
import com.alvatro.multi.R;

/**
 * Runs on confirm. The progress dialog goes into loadingDialog so the fragment's onRequestComplete or
 * onRequestError can dismiss it.
 */
class PhotoDeleteClickListener implements View.OnClickListener {

	final ConfirmDialog dialog;

	final PhotoItemClickListener listener;

	/**
	 * This id is fixed when the row is tapped, while the row removed on success is chosen by the
	 * fragment's selectedIndex.
	 */
	final String imageId;

	PhotoDeleteClickListener(PhotoItemClickListener photoItemClickListener, ConfirmDialog confirmDialog, String id) {
		listener = photoItemClickListener;
		dialog = confirmDialog;
		imageId = id;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		listener.fragment.loadingDialog = ProgressDialog.show(
				listener.fragment.getActivity(), null,
				listener.fragment.getString(R.string.loading));
		DeleteImageRequest
				.create(imageId, listener.fragment).send();
		Analytics.getInstance().onEvent("1003", "14_1_1_0_2");
	}

}
