/*
 * Hosts a RegisterFragment from its newInstance factory, with no intent extras passed on, in the
 * content container of the shared activity_content layout.
 */
package com.alvatro.business.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alvatro.business.fragment.RegisterFragment;
import com.alvatro.multi.R;

public class ForgetPasswordActivity extends FragmentActivity {

    RegisterFragment forgetPasswordFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        this.forgetPasswordFragment = RegisterFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, forgetPasswordFragment).commit();
    }
}
