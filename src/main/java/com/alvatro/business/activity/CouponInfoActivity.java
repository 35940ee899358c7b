/*
 * Shows one coupon's details: onCreate builds a CouponInfoFragment from the launching intent's
 * extras through its factory method and places it in the shared content container.
 */
package com.alvatro.business.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alvatro.business.fragment.CouponInfoFragment;
import com.alvatro.multi.R;

public class CouponInfoActivity extends FragmentActivity {
    CouponInfoFragment couponInfoFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        couponInfoFragment = CouponInfoFragment.newInstance(this.getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.content, couponInfoFragment).commit();
    }

}
