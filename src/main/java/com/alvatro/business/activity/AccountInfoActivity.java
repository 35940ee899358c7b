/*
 * Hosts a MerchantInfoFragment, obtained from its newInstance factory, in the shared content
 * container, and hands the first back-key press to that fragment's onExit instead of letting the
 * activity finish itself.
 */
package com.alvatro.business.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.alvatro.business.fragment.MerchantInfoFragment;
import com.alvatro.multi.R;

public class AccountInfoActivity extends FragmentActivity {

    MerchantInfoFragment accountInfoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        this.accountInfoFragment = MerchantInfoFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, accountInfoFragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) is taken over, and returning true stops the
        // default finish, so leaving is up to the fragment; held-key repeats and other keys get
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            accountInfoFragment.onExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
