/*
 * Hosts a ChangePhoneFragment built by its newInstance factory: onCreate inflates the shared
 * activity_content layout and replaces its content container with it, passing no intent extras
 * along.
 */
package com.alvatro.business.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alvatro.business.fragment.ChangePhoneFragment;
import com.alvatro.multi.R;

public class ChangePhoneActivity extends FragmentActivity {

    ChangePhoneFragment changePhoneFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        this.changePhoneFragment = ChangePhoneFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, changePhoneFragment).commit();
    }
}
