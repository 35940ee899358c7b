/*
 * Dismisses the message dialog when a finger lifts above the top edge of its bottom panel. For
 * example, with the panel top at 400, a release at y 250 closes it.
 */
package com.alvatro.business.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.alvatro.multi.R;

class DismissOnTouchListener implements View.OnTouchListener {
	final SendMessageDialog dialog;

	DismissOnTouchListener(SendMessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int top = dialog.rootView.findViewById(R.id.sl_comm_bot).getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < top) {
				dialog.dismiss();
			}
		}
		// Returning true takes the whole gesture, which is needed for ACTION_UP to reach this
		// listener at all.
		return true;
	}
}
