/*
 * Opens the platform DatePickerDialog for the market start date. MyDatePickerDialog.DateSetter
 * writes the result back.
 */
package com.alvatro.business.fragment;

import android.app.DatePickerDialog;
import android.view.View;

import com.alvatro.business.widget.MyDatePickerDialog;

/**
 * Opens a date picker on the market's start date and writes the picked day back to
 * startDateParts and startDateView.
 */
class StartDateClickListener implements View.OnClickListener {
    final MarketPublishFragment fragment;

    StartDateClickListener(MarketPublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The array holds year, month and day in that order, and DateSetter updates it in place. A
        // month part of 3 opens the picker at month index 2. The "/" passed along is the separator
        // for the label.
        int[] parts = fragment.startDateParts;
        // The parts hold a 1-based month, the picker a 0-based one.
        new DatePickerDialog(fragment.getActivity(),
                new MyDatePickerDialog.DateSetter(parts, fragment.startDateView, "/"),
                parts[0], parts[1] - 1, parts[2]).show();
    }
}
