/*
 * One tick of ChangePhoneFragment's send-code countdown: shows the remaining seconds, decrements
 * the counter and reposts itself a second later until the counter reaches 0, then re-enables the
 * button.
 */
package com.alvatro.business.fragment;

import com.alvatro.business.common.UhuiApplication;
import com.alvatro.multi.R;

class CountdownRunnable
        implements Runnable
{
    final ChangePhoneFragment fragment;

    CountdownRunnable(ChangePhoneFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        // Ends the loop once the fragment is detached.
        if (fragment.getActivity() == null)
        {
            return;
        }
        fragment.sendCodeButton.setText(fragment.countdown + fragment.getString(R.string.repeat_send_yzm));
        fragment.countdown -= 1;
        // Starting from 60, the 60th run brings the counter to 0 and replaces the label with the
        // send text, about 59 seconds after the first run.
        if (fragment.countdown == 0)
        {
            fragment.sendCodeButton.setEnabled(true);
            fragment.sendCodeButton.setText(R.string.send_yzm);
        }
        else
        {
            UhuiApplication.postOnMainDelayed(fragment.countdownTask, 1000);
        }
    }
}
