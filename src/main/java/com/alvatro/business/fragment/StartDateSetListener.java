package com.alvatro.business.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.alvatro.business.util.DateUtils;

/**
 * Writes the picked start day into the coupon form (month stored 1-based) and its text view.
 */
class StartDateSetListener implements DatePickerDialog.OnDateSetListener {
    final SendCouponFragment fragment;

    StartDateSetListener(SendCouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        fragment.startDate[0] = year;
        fragment.startDate[1] = month + 1;
        fragment.startDate[2] = day;
        fragment.startDateText.setText(DateUtils.formatDate(fragment.startDate, "/"));
    }
}
