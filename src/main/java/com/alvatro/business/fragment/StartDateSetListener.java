/*
 * Date-set listener for the coupon screen's start date. It uses the same "/" separator as the
 * market screen.
 */
package com.alvatro.business.fragment;

import com.alvatro.business.widget.MyDatePickerDialog;

/** The coupon's start date: the picked date goes into startDate and its label. */
class StartDateSetListener extends MyDatePickerDialog.DateSetter {
    StartDateSetListener(SendCouponFragment fragment) {
        super(fragment.startDate, fragment.startDateText, "/");
    }
}
