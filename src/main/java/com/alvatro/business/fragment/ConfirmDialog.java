/*
 * A dialog with title, content, confirm and cancel text views. The views are looked up in
 * onCreate, so callers can reach them only after show(). Only the cancel view gets a listener
 * here, so the caller must handle clicks on the confirm view.
 */
package com.alvatro.business.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.alvatro.multi.R;

public class ConfirmDialog extends Dialog {
	
	public TextView cancelView, confirmView;
	public TextView titleView, contentView;
	
	public ConfirmDialog(Context context) {
		super(context, R.style.dialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm_layout);
		
		titleView = (TextView) findViewById(R.id.tvTitle);
		contentView = (TextView) findViewById(R.id.content);
		confirmView = (TextView) findViewById(R.id.tvYes);
		//click cancel button
		cancelView = (TextView) findViewById(R.id.tvCancel);
		cancelView.setOnClickListener(new CancelClickListener(this));
	}
}
