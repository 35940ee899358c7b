/*
 * A dialog fragment for typing and sending a message. onCreateView hides the title, shows the soft
 * keyboard, clears the window background, and wires a touch listener, a text watcher and a send
 * button. submitRequest shows a progress dialog and sends a SendMessageRequest with this fragment
 * as callback. Both callbacks close that dialog and show a toast, and a 200 answer clears the
 * input and dismisses. onStop hides the keyboard.
 */
package com.alvatro.business.fragment;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.alvatro.business.net.SendMessageRequest;
import com.alvatro.business.request.RequestCallback;
import com.alvatro.business.util.KeyboardUtils;
import com.alvatro.business.util.ToastUtils;
import com.alvatro.multi.R;

public class SendMessageDialog extends DialogFragment implements RequestCallback  {
	
	View rootView;
	EditText inputEdit;
	TextView sendView;
	ProgressDialog progressDialog;
	
	/**
	 * Stores the progress dialog so that either callback can close it.
	 */
	final void submitRequest(String msg) {
		progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.loading));
		SendMessageRequest.create(msg, this).send();
	}
	
	@Override
	public void onRequestError(VolleyError error, Object tag) {
		// The callbacks can arrive after the fragment has lost its activity. getString and the
		// toasts need an activity, so nothing is done without one.
		if(getActivity() != null) {
			if(progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			ToastUtils.show(getActivity(), getString(R.string.network_connection_msg));
		}
	}

	@Override
	public void onRequestComplete(Object result, Object request, boolean isCache) {
		if(getActivity() != null) {
			if(progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if(request instanceof SendMessageRequest) {
				SendMessageRequest res = (SendMessageRequest)request;
				// Only a 200 answer clears the text and closes the dialog.
				if(res.getCode() == 200) {
					inputEdit.setText("");
					dismiss();
					ToastUtils.show(getActivity(), R.string.success);
				} else {
					// Any other code shows the server's message and keeps the dialog and input for
					// another try.
					ToastUtils.show(getActivity(), res.getMessage());
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style has to be set in onCreate, before the dialog is built.
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The window feature has to be requested before the view is installed as the dialog's
		// content.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// A transparent background leaves only the layout's own drawing visible.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
		rootView = inflater.inflate(R.layout.pupop_mess_send_layout, container);
		rootView.setOnTouchListener(new DismissOnTouchListener(this));  
		inputEdit = (EditText)rootView.findViewById(R.id.edSend);
		inputEdit.addTextChangedListener(new InputTextWatcher(this));
		sendView = (TextView)rootView.findViewById(R.id.tvSend);
		sendView.setOnClickListener(new SendClickListener(this));
		// Send starts disabled; the InputTextWatcher attached above is given this dialog.
		sendView.setEnabled(false);
		return rootView;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Hides the keyboard whenever the dialog stops, including after a successful send.
		KeyboardUtils.hideKeyboard(getActivity(), null);
	}
	
	
}
