/*
 * Hosts a BusinessDistrictFragment: onCreate inflates the shared activity_content layout and
 * replaces its content container with a new fragment instance; no intent extras are passed on and
 * nothing else is handled.
 */
package com.alvatro.business.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alvatro.business.fragment.BusinessDistrictFragment;
import com.alvatro.multi.R;

public class BusinessAreaActivity extends FragmentActivity {

    BusinessDistrictFragment businessAreaFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        this.businessAreaFragment = new BusinessDistrictFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, businessAreaFragment).commit();
    }
}
