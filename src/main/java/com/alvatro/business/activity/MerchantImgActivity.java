/*
 * Hosts a MerchantPhotoFragment in the shared content container and hands the first back press to
 * that fragment's finishEdit.
 */
package com.alvatro.business.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.alvatro.business.fragment.MerchantPhotoFragment;
import com.alvatro.multi.R;

public class MerchantImgActivity extends FragmentActivity {
    MerchantPhotoFragment merchantImgFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        this.merchantImgFragment = new MerchantPhotoFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, merchantImgFragment).commit();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true suppresses the default finish, so the fragment must end the screen;
        // held-key repeats and all other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            merchantImgFragment.finishEdit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
