/*
 * Maps the coupon type radio buttons to SendCouponFragment.couponType (1 for the first button, 0
 * for the second) and refreshes the input prompts.
 */
package com.alvatro.business.fragment;

import android.widget.RadioGroup;

import com.alvatro.business.analytics.Analytics;
import com.alvatro.multi.R;

class CouponTypeChangeListener implements RadioGroup.OnCheckedChangeListener {

    final SendCouponFragment fragment;

    CouponTypeChangeListener(SendCouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        case R.id.radioButton1:
            // couponType is set before updateInputHints because that method chooses the labels and
            // input type from it.
            fragment.couponType = 1;
            fragment.updateInputHints();
            Analytics.getInstance().onEvent("1003", "11_1_0_0_2");
            break;
        case R.id.radioButton2:
            fragment.couponType = 0;
            fragment.updateInputHints();
            Analytics.getInstance().onEvent("1003", "11_1_0_0_3");
            break;
        }
    }

}
