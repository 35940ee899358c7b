/*
 * Passes the tapped coupon to CouponInfoActivity under "data" and starts it for a result, so the
 * list fragment can act on what the detail screen returns.
 */
package com.alvatro.business.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alvatro.business.activity.CouponInfoActivity;
import com.alvatro.business.activity.MainTabActivity;

// Opens the tapped coupon; a deleted coupon comes back through onActivityResult.
class CouponItemClickListener implements AdapterView.OnItemClickListener {
    final CouponListFragment fragment;

    CouponItemClickListener(CouponListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row sits after the coupons.
        if (position >= fragment.coupons.size()) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), CouponInfoActivity.class);
        intent.putExtra("data", fragment.coupons.get(position));
        // Started from the fragment rather than the activity, so the fragment's own
        // onActivityResult receives the answer.
        fragment.startActivityForResult(intent, MainTabActivity.sendCouponRequestCode);
    }
}
