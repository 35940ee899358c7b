/*
 * Hosts a SendCouponFragment: onCreate inflates the shared activity_content layout and replaces
 * its content container with a new instance, passing no intent extras along.
 */
package com.alvatro.business.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alvatro.business.fragment.SendCouponFragment;
import com.alvatro.multi.R;

public class SendCouponActivity extends FragmentActivity {
    SendCouponFragment sendCouponFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        this.sendCouponFragment= new SendCouponFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, sendCouponFragment).commit();
    }
}
