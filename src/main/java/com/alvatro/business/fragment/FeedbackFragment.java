/*
 * Shows the feedback form and handles the reply to the FeedbackRequest that FeedbackSendListener
 * sends with this fragment as its callback. Both callbacks first dismiss the loading dialog if it
 * is showing. A 200 code shows a success toast and finishes the activity, and any other code shows
 * a failure toast and leaves the form open for another try. A network error only closes the
 * dialog.
 */
package com.alvatro.business.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.alvatro.business.net.FeedbackRequest;
import com.alvatro.business.util.ToastUtils;
import com.alvatro.business.widget.HeadView;
import com.alvatro.multi.R;

/**
 * Feedback form. The send listener reads contentEdit and contactPhoneEdit and stores the progress
 * dialog in loadingDialog.
 */
public class FeedbackFragment extends BaseFragment {
	EditText contentEdit;
	EditText contactPhoneEdit;
	ProgressDialog loadingDialog;
	
	/**
	 * Nothing is fetched when the screen opens; the form only sends, and this empty method matches
	 * setNeedsLoad(false).
	 */
	@Override
	protected void loadData() {

	}

	@Override
	protected void inflateContent(LayoutInflater inflater) {
		contentView = inflater.inflate(R.layout.fragment_feedback_layout, null);
		setShowHeader(true);
		setNeedsLoad(false);
		super.inflateContent(inflater);
	}

	@Override
	public void onRequestError(VolleyError error, Object request) {
		super.onRequestError(error, request);
		if (getActivity() != null) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	@Override
	public void onRequestComplete(Object response, Object request, boolean isCache) {
		super.onRequestComplete(response, request, isCache);
		if (getActivity() != null) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// The cast assumes this fragment is the callback only for FeedbackRequest.
			FeedbackRequest feedbackRequest = (FeedbackRequest) request;
			if (feedbackRequest.getCode() == 200) {
				ToastUtils.show(getActivity(), getString(R.string.contact_success));
				getActivity().finish();
			} else {
				ToastUtils.show(getActivity(), getString(R.string.contact_fail));
			}
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((HeadView)headView).setTitle(getString(R.string.feedback));
		((HeadView)headView).setLeftImage(R.drawable.button_back_bg);
		((HeadView)headView).setOnClickListener(new FeedbackHeadClickListener(this));
		// The fields are bound here because FeedbackSendListener reads them on each click.
		contentEdit = (EditText) contentView.findViewById(R.id.etContent);
		contactPhoneEdit = (EditText) contentView.findViewById(R.id.etContactPhone);
		contentView.findViewById(R.id.btnSend).setOnClickListener(new FeedbackSendListener(this));
	}
}
