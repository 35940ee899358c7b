/*
 * Hosts a ChangePasswordFragment: onCreate inflates the shared activity_content layout and
 * replaces its content container with a new fragment instance; no intent extras are passed and
 * nothing else is handled.
 */
package com.alvatro.business.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alvatro.business.fragment.ChangePasswordFragment;
import com.alvatro.multi.R;

public class ChangePasswordActivity extends FragmentActivity {
    ChangePasswordFragment changePasswordFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        this.changePasswordFragment = new ChangePasswordFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, changePasswordFragment).commit();
    }

}
