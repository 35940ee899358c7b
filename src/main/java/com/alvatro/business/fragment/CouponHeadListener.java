/*
 * Handles the coupon detail header: the left button closes the hosting activity, and the right
 * button opens a confirm dialog whose confirm button sends the coupon removal through
 * DeleteConfirmListener2.
 */
package com.alvatro.business.fragment;

import android.view.View;

import com.alvatro.business.widget.HeadViewClickListener;
import com.alvatro.multi.R;

class CouponHeadListener implements HeadViewClickListener{
final CouponInfoFragment fragment;

    CouponHeadListener(CouponInfoFragment fragment){
        this.fragment = fragment;
    }

	@Override
	public void onLeftClick(View v) {
		fragment.getActivity().finish();
	}

	@Override
	public void onRightClick(View v) {
		ConfirmDialog confirmDialog = new ConfirmDialog(
                fragment.getActivity());
		confirmDialog.show();
		confirmDialog.contentView.setText(R.string.delete_hit);
		confirmDialog.confirmView.setOnClickListener(new DeleteConfirmListener2(this, confirmDialog));
	}
}
