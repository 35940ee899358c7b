/*
 * Reads the stored year, month and day, then opens a DatePickerDialog on them. A DateSetter keeps
 * the parts and the label in step, with "/" as the separator.
 */
package com.alvatro.business.fragment;

import android.app.DatePickerDialog;
import android.view.View;

import com.alvatro.business.widget.MyDatePickerDialog;

/**
 * Opens a date picker on the market's end date and writes the picked day back to
 * endDateParts and endDateView.
 */
class EndDateClickListener implements View.OnClickListener {
    final MarketPublishFragment fragment;

    EndDateClickListener(MarketPublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Holds year, month and day in that order; for example, a stored month 5 opens the picker
        // on month index 4.
        int[] parts = fragment.endDateParts;
        // The parts hold a 1-based month, the picker a 0-based one.
        new DatePickerDialog(fragment.getActivity(),
                new MyDatePickerDialog.DateSetter(parts, fragment.endDateView, "/"),
                parts[0], parts[1] - 1, parts[2]).show();
    }
}
