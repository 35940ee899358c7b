/*
 * Handles the change-password submit button: validates the fragment's inputs, then shows a loading
 * dialog stored on the fragment and sends a ChangePasswordRequest with the fragment as the
 * callback, so its callbacks can dismiss that dialog.
 */
package com.alvatro.business.fragment;

import android.app.ProgressDialog;
import android.view.View;

import com.alvatro.business.analytics.Analytics;
import com.alvatro.business.request.ChangePasswordRequest;
import com.alvatro.multi.R;

class ChangePasswordSubmitListener
        implements View.OnClickListener
{
    final ChangePasswordFragment fragment;

    ChangePasswordSubmitListener(ChangePasswordFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        if (fragment.validateInputs())
        {
            fragment.loadingDialog = ProgressDialog.show(fragment.getActivity(), null, fragment.getString(R.string.loading));
            ChangePasswordRequest.create(fragment.oldPasswordInput.getText().toString(), fragment.newPasswordInput.getText().toString(), fragment).send();
        }
        // Logged on every click, including clicks rejected by validation.
        Analytics.getInstance().onEvent("1003", "14_5_0_0_1");
    }
}
