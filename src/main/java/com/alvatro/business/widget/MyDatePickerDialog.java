/*
 * Subclasses DatePickerDialog around an int array the caller owns. The constructor seeds the
 * picker from it, and onDateChanged keeps the title current while the user scrolls. DateSetter
 * writes the confirmed date back into that same array and onto the label, so the caller can read
 * the new date straight from the array afterwards.
 */
package com.alvatro.business.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alvatro.business.util.DateUtils;

/**
 * A date picker over a {year, month (1-based), day} array: the title shows the date joined by sep,
 * and a confirmed pick is written back into the array and shown on the label.
 */
public class MyDatePickerDialog extends DatePickerDialog {
    final String label;
    final String sep;
    final int[] ymd;

    MyDatePickerDialog(Context context, String sep, int[] ymd, int which, TextView view) {
        // The array holds a 1-based month while DatePickerDialog wants a 0-based one, so 1 is
        // subtracted: {2015, 3, 7} opens at month index 2.
        super(context, null, ymd[0], ymd[1] - 1, ymd[2]);
        this.label = which == 0 ? "开始日期 " : "结束日期 ";
        this.sep = sep;
        this.ymd = ymd;
        setTitle(label + DateUtils.formatDate(ymd, sep));
        setOnDateSetListener(new DateSetter(ymd, view, sep));
    }

    /** Writes a picked date into a {year, month (1-based), day} array and shows it, joined by sep, in view. */
    public static class DateSetter implements OnDateSetListener {
        final int[] ymd;
        final TextView view;
        final String sep;

        public DateSetter(int[] ymd, TextView view, String sep) {
            this.ymd = ymd;
            this.view = view;
            this.sep = sep;
        }

        @Override
        public void onDateSet(DatePicker picker, int year, int month, int day) {
            ymd[0] = year;
            // The picker reports a 0-based month, so 1 is added before storing: index 2 arrives
            // and 3 is saved.
            ymd[1] = month + 1;
            ymd[2] = day;
            view.setText(DateUtils.formatDate(ymd, sep));
        }
    }

    /** which is 0 for a start date, 1 for an end date; view is the label that shows the date. */
    public static MyDatePickerDialog create(Context context, String sep, int[] ymd, int which, TextView view) {
        return new MyDatePickerDialog(context, sep, ymd, which, view);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        super.onDateChanged(view, year, month, day);
        setTitle(label + DateUtils.formatDate(new int[] { year, month + 1, day }, sep));
    }
}
