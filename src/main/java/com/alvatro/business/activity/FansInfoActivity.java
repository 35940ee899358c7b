/*
 * Hosts a FansInfoFragment built by its factory from the launching intent's extras, placed in the
 * content container of the shared activity_content layout with a replace transaction.
 */
package com.alvatro.business.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alvatro.business.fragment.FansInfoFragment;
import com.alvatro.multi.R;

public class FansInfoActivity extends FragmentActivity {
    FansInfoFragment fansInfoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        this.fansInfoFragment = FansInfoFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fansInfoFragment).commit();
    }
}
