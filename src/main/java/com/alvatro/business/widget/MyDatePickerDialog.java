package com.alvatro.business.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.alvatro.business.util.DateUtils;

/**
 * A date picker over a {year, month (1-based), day} array: the title shows the date joined by sep,
 * and a confirmed pick is written back into the array.
 */
public class MyDatePickerDialog extends DatePickerDialog {
    final String label;
    final String sep;
    final int[] ymd;

    MyDatePickerDialog(Context context, final String sep, final int[] ymd, int which) {
        super(context, null, ymd[0], ymd[1] - 1, ymd[2]);
        this.label = which == 0 ? "开始日期 " : "结束日期 ";
        this.sep = sep;
        this.ymd = ymd;
        setTitle(label + DateUtils.formatDate(ymd, sep));
        setOnDateSetListener(new OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                ymd[0] = year;
                ymd[1] = month + 1;
                ymd[2] = day;
            }
        });
    }

    /** which is 0 for a start date, 1 for an end date. */
    public static MyDatePickerDialog create(Context context, String sep, int[] ymd, int which) {
        return new MyDatePickerDialog(context, sep, ymd, which);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        super.onDateChanged(view, year, month, day);
        setTitle(label + DateUtils.formatDate(new int[] { year, month + 1, day }, sep));
    }
}
