package com.alvatro.business.fragment;

import android.view.View;

/**
 * Closes the confirm dialog it was made for and does nothing else, so cancelling changes no state.
 */
class CancelClickListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    CancelClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
