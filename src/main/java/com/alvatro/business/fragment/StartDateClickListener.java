package com.alvatro.business.fragment;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.alvatro.business.util.DateUtils;

/**
 * Opens a date picker on the market's start date and writes the picked day back to
 * startDateParts and startDateView.
 */
class StartDateClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    final MarketPublishFragment fragment;

    StartDateClickListener(MarketPublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int[] parts = fragment.startDateParts;
        // The parts hold a 1-based month, the picker a 0-based one.
        new DatePickerDialog(fragment.getActivity(), this, parts[0], parts[1] - 1, parts[2]).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        fragment.startDateParts[0] = year;
        fragment.startDateParts[1] = month + 1;
        fragment.startDateParts[2] = day;
        fragment.startDateView.setText(DateUtils.formatDate(fragment.startDateParts, "/"));
    }
}
