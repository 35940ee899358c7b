/*
 * Login entry that skips itself when AccountManager already holds an account with status 1: it
 * then opens MainTabActivity on top of a cleared stack and finishes; otherwise it shows a
 * LoginFragment.
 */
package com.alvatro.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alvatro.business.account.AccountManager;
import com.alvatro.business.bean.AccountBean;
import com.alvatro.business.fragment.LoginFragment;
import com.alvatro.multi.R;

public class LoginActivity extends FragmentActivity {
    LoginFragment loginFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        AccountBean account = AccountManager.getInstance().getAccount();
        // Only status 1 counts as logged in; a null account or any other status shows the login
        // form. An exception while starting the main screen is printed and no login fragment is
        // added.
        if (account != null && account.getStatus() == 1) {
            try {
                Intent mainIntent = new Intent(this, MainTabActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            loginFragment = LoginFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.content, loginFragment).commit();
        }
    }
}
