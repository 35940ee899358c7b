/*
 * Watches the fan search field and updates FansInfoFragment's clear button after every edit.
 */
package com.alvatro.business.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button of the fan search box only while it holds text.
 */
class SearchTextWatcher implements TextWatcher {
    final FansInfoFragment fragment;

    SearchTextWatcher(FansInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Unlike the message dialog, no trimming is done, so a single space already shows the
        // button.
        fragment.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
