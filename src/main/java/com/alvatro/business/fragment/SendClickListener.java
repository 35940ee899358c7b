/*
 * Click handler for the dialog's send view, which InputTextWatcher enables only for non-blank
 * input.
 */
package com.alvatro.business.fragment;

import android.view.View;

/**
 * Sends the typed message of the dialog.
 */
class SendClickListener implements View.OnClickListener {
    final SendMessageDialog dialog;

    SendClickListener(SendMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The text is passed untrimmed, so submitRequest receives leading and trailing spaces as
        // typed.
        dialog.submitRequest(dialog.inputEdit.getText().toString());
    }
}
