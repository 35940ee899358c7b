/*
 * Hosts a RegisterFragment2 from its newInstance factory: onCreate inflates the shared
 * activity_content layout and replaces its content container with it, passing no extras along.
 */
package com.alvatro.business.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alvatro.business.fragment.RegisterFragment2;
import com.alvatro.multi.R;

public class RegisterActivity extends FragmentActivity {

    RegisterFragment2 registerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        this.registerFragment = RegisterFragment2.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, registerFragment).commit();
    }
}
