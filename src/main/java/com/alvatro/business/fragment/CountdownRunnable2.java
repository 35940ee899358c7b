/*
 * Ticks RegisterFragment's code-button countdown once per run, re-posting itself every 1000 ms.
 */
package com.alvatro.business.fragment;

import com.alvatro.business.common.UhuiApplication;
import com.alvatro.multi.R;

class CountdownRunnable2 implements Runnable {
	final RegisterFragment registerFragment;

	CountdownRunnable2(RegisterFragment registerFragment) {
		this.registerFragment = registerFragment;
	}

	@Override
	public void run() {
		// A detached fragment ends the chain, because nothing re-posts the task.
		if (registerFragment.getActivity() != null) {
			// The label shows the value before it is decremented, so from 60 it runs 60 down to 1,
			// and then the button resets.
			registerFragment.sendCodeButton.setText(registerFragment.countdownSeconds + registerFragment.getString(R.string.repeat_send_yzm));
			registerFragment.countdownSeconds--;
			if (registerFragment.countdownSeconds == 0) {
				registerFragment.sendCodeButton.setEnabled(true);
				registerFragment.sendCodeButton.setText(R.string.send_yzm);
			} else {
				UhuiApplication.postOnMainDelayed(registerFragment.countdownTask, 1000L);
			}
		}
	}
}
