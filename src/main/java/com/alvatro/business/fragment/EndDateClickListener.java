package com.alvatro.business.fragment;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.alvatro.business.util.DateUtils;

// Picks the market's end date into endDateParts (year, month from 1, day) and its view.
class EndDateClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    final MarketPublishFragment fragment;

    EndDateClickListener(MarketPublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int[] parts = fragment.endDateParts;
        new DatePickerDialog(fragment.getActivity(), this, parts[0], parts[1] - 1, parts[2]).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        fragment.endDateParts[0] = year;
        fragment.endDateParts[1] = month + 1;
        fragment.endDateParts[2] = day;
        fragment.endDateView.setText(DateUtils.formatDate(fragment.endDateParts, "/"));
    }
}
