package com.alvatro.business.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.alvatro.business.util.DateUtils;

// Stores the picked end date (month from 1); checkInput validates it on send.
class EndDateSetListener implements DatePickerDialog.OnDateSetListener {
    final SendCouponFragment fragment;

    EndDateSetListener(SendCouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        fragment.endDate[0] = year;
        fragment.endDate[1] = month + 1;
        fragment.endDate[2] = day;
        fragment.endDateText.setText(DateUtils.formatDate(fragment.endDate, "/"));
    }
}
