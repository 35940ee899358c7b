/*
 * Click handler for the search box on the fans tab.
 */
package com.alvatro.business.fragment;

import android.content.Intent;
import android.view.View;

import com.alvatro.business.activity.FansInfoActivity;

/**
 * The search box on the fans tab opens the fan screen without a fan, where a phone number is
 * searched.
 */
class SearchClickListener implements View.OnClickListener {
    final FansTabFragment fragment;

    SearchClickListener(FansTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // No extras are put on the intent, so the fan screen receives no fan to show.
        fragment.startActivity(new Intent(fragment.getActivity(), FansInfoActivity.class));
    }
}
