/*
 * Shows the agreement screen: onCreate inflates the shared activity_content layout and replaces
 * its content container with a newly built AgreementFragment, with no arguments passed and no key
 * or result handling.
 */
package com.alvatro.business.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alvatro.business.fragment.AgreementFragment;
import com.alvatro.multi.R;

public class AgreementActivity extends FragmentActivity {
    AgreementFragment agreementFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        this.agreementFragment = new AgreementFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, agreementFragment).commit();
    }
}
