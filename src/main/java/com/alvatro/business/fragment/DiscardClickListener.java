/*
 * Closes the discard dialog, drops the account edits held by AccountManager, hides the keyboard
 * and finishes the merchant screen.
 */
package com.alvatro.business.fragment;

import android.view.View;

import com.alvatro.business.account.AccountManager;
import com.alvatro.business.util.KeyboardUtils;

// Confirms leaving the merchant form without saving.
class DiscardClickListener implements View.OnClickListener {
    final MerchantInfoFragment fragment;

    DiscardClickListener(MerchantInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.discardDialog.dismiss();
        AccountManager.getInstance().discardEdits();
        // Hidden before finish, while the activity is still there.
        KeyboardUtils.hideKeyboard(fragment.getActivity(), null);
        fragment.getActivity().finish();
    }
}
