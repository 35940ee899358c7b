/*
 * Handles the feedback send button. Every click logs an analytics event, and an empty message only
 * shows a hint toast. Otherwise a loading dialog is shown, the message and contact phone are sent,
 * and the keyboard is hidden.
 */
package com.alvatro.business.fragment;

import android.app.ProgressDialog;
import android.view.View;

import com.alvatro.business.analytics.Analytics;
import com.alvatro.business.net.FeedbackRequest;
import com.alvatro.business.util.KeyboardUtils;
import com.alvatro.business.util.StringUtils;
import com.alvatro.business.util.ToastUtils;
import com.alvatro.multi.R;

class FeedbackSendListener implements View.OnClickListener {
	final FeedbackFragment feedbackFragment;

	FeedbackSendListener(FeedbackFragment feedbackFragment) {
		this.feedbackFragment = feedbackFragment;
	}

	@Override
	public void onClick(View v) {
		Analytics.getInstance().onEvent("1003", "14_4_0_0_1");
		if (StringUtils.isEmpty(feedbackFragment.contentEdit.getText().toString()))
			ToastUtils.show(feedbackFragment.getActivity(), feedbackFragment.getString(R.string.feedback_hint));
		else {
			// The dialog is shown before sending and kept on the fragment, whose request callbacks
			// dismiss it.
			feedbackFragment.loadingDialog = ProgressDialog.show(feedbackFragment.getActivity(), null, feedbackFragment.getString(R.string.loading));
			FeedbackRequest.create(feedbackFragment.contentEdit.getText().toString(), feedbackFragment.contactPhoneEdit.getText().toString(), feedbackFragment).send();
			KeyboardUtils.hideKeyboard(feedbackFragment.getActivity(), null);
		}
	}
}
