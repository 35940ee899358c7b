/*
 * Click handler for the layout of a BaseFragment's network-error view. What gets fetched is up to
 * the fragment's loadData.
 */
package com.alvatro.business.fragment;

import android.view.View;

/**
 * A tap on the network-error view loads the screen's data again.
 */
class RefreshLayoutClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    RefreshLayoutClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadData();
    }
}
