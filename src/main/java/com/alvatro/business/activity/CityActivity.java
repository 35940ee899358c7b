/*
 * Hosts an AddressFragment: onCreate inflates the shared activity_content layout and replaces its
 * content container with a new instance; no extras, keys or results are handled.
 */
package com.alvatro.business.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alvatro.business.fragment.AddressFragment;
import com.alvatro.multi.R;

public class CityActivity extends FragmentActivity {

    AddressFragment cityFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        cityFragment = new AddressFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, cityFragment).commit();
    }
}
