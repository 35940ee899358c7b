/*
 * Hosts a CommodityEditFragment built from the launching intent's extras and lets that fragment
 * end the screen when back is first pressed.
 */
package com.alvatro.business.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.alvatro.business.fragment.CommodityEditFragment;
import com.alvatro.multi.R;

public class CommodityActivity extends FragmentActivity {
    CommodityEditFragment commodityFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        this.commodityFragment = new CommodityEditFragment();
        Bundle bundle = getIntent().getExtras();
        // Arguments are attached before the commit; a null extras bundle leaves the fragment
        // without arguments.
        commodityFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, commodityFragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press goes to the fragment's finishWithResult, and returning true
        // suppresses the default finish, so leaving depends on that fragment; repeats and other
        // keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            commodityFragment.finishWithResult();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
