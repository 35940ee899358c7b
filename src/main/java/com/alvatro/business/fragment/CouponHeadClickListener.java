/*
 * Handles the coupon screen's header buttons. The left one hides the keyboard and closes the
 * activity; the right one validates the form and publishes the coupon.
 */
package com.alvatro.business.fragment;

import android.app.ProgressDialog;
import android.view.View;

import com.alvatro.business.analytics.Analytics;
import com.alvatro.business.net.SendCouponRequest;
import com.alvatro.business.util.KeyboardUtils;
import com.alvatro.business.widget.HeadViewClickListener;
import com.alvatro.multi.R;

class CouponHeadClickListener implements HeadViewClickListener {

    final SendCouponFragment fragment;

    CouponHeadClickListener(SendCouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick(View v) {
        KeyboardUtils.hideKeyboard(fragment.getActivity(), null);
        fragment.getActivity().finish();
    }

    @Override
    public void onRightClick(View v) {
        // checkInput fills fragment.couponInfo while it validates, so it must run before the
        // request that sends that object. When it fails, it has already shown its own toast.
        if (fragment.checkInput()) {
            // Stored on the fragment so the fragment's request callbacks can dismiss it.
            fragment.loadingDialog = ProgressDialog
                    .show(fragment.getActivity(), null,
                            fragment.getString(R.string.loading));
            new SendCouponRequest(
                    fragment.couponInfo, fragment).send();
            Analytics.getInstance().onEvent("1003", "11_1_0_0_1");
            KeyboardUtils.hideKeyboard(fragment.getActivity(), null);
        }
    }

}
