/*
 * Shows the about screen by hosting one AboutFragment, created fresh in onCreate and placed into
 * the content container of the shared activity_content layout through a replace transaction.
 */
package com.alvatro.business.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alvatro.business.fragment.AboutFragment;
import com.alvatro.multi.R;

public class AboutActivity extends FragmentActivity {
    AboutFragment aboutFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        aboutFragment = new AboutFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, aboutFragment).commit();
    }
}
