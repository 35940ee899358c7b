/*
 * Binds a DateSetter to the coupon fragment's endDate and endDateText, with "/" between parts.
 */
package com.alvatro.business.fragment;

import com.alvatro.business.widget.MyDatePickerDialog;

/** The coupon's end date: the picked date goes into endDate and its label. */
class EndDateSetListener extends MyDatePickerDialog.DateSetter {
    EndDateSetListener(SendCouponFragment fragment) {
        super(fragment.endDate, fragment.endDateText, "/");
    }
}
