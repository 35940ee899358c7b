/*
 * Handles the two header texts of the coupon tab.
 */
package com.alvatro.business.fragment;

import android.content.Intent;
import android.view.View;

import com.alvatro.business.activity.CouponListActivity;
import com.alvatro.business.widget.HeadViewClickListener;

/**
 * Main coupon header: the left text sends a coupon, the right text opens the out-of-date coupons
 * (a coupon tab of type 1).
 */
class SendCouponHeadListener implements HeadViewClickListener {
    final CouponTabFragment fragment;

    SendCouponHeadListener(CouponTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick(View v) {
        // How a coupon is sent is decided by the fragment's openSendCoupon.
        fragment.openSendCoupon();
    }

    @Override
    public void onRightClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), CouponListActivity.class);
        // The "type" extra of 1 chooses the out-of-date list on CouponListActivity.
        intent.putExtra("type", 1);
        fragment.startActivity(intent);
    }
}
