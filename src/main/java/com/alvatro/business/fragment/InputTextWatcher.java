/*
 * Watches the message dialog's input field and switches the dialog's send view after every edit.
 */
package com.alvatro.business.fragment;

import android.text.Editable;
import android.text.TextWatcher;

// Send is enabled only while the message has text.
class InputTextWatcher implements TextWatcher {
    final SendMessageDialog dialog;

    InputTextWatcher(SendMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming first keeps Send off for input made only of spaces or line breaks, such as
        // three spaces.
        dialog.sendView.setEnabled(s.toString().trim().length() > 0);
    }
}
