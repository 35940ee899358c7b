/*
 * Hosts a CouponTabFragment created by newInstanceWithArgs from the launching intent's extras,
 * placed in the content container of activity_content; keys and results get default handling.
 */
package com.alvatro.business.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alvatro.business.fragment.CouponTabFragment;
import com.alvatro.multi.R;

public class CouponListActivity extends FragmentActivity {
    CouponTabFragment couponListFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        couponListFragment = CouponTabFragment.newInstanceWithArgs(this.getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.content, couponListFragment).commit();
    }
}
