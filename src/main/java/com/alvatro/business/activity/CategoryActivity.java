/*
 * Hosts a BusinessCategoryFragment in the shared content container, forwarding the launching
 * intent's extras to it as its fragment arguments.
 */
package com.alvatro.business.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alvatro.business.fragment.BusinessCategoryFragment;
import com.alvatro.multi.R;

public class CategoryActivity extends FragmentActivity {
    BusinessCategoryFragment categoryFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        this.categoryFragment = new BusinessCategoryFragment();
        Bundle bundle = getIntent().getExtras();
        // Arguments are set before the transaction is committed; if the intent carries no extras
        // the bundle is null and the fragment gets no arguments.
        categoryFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, categoryFragment).commit();
    }
}
