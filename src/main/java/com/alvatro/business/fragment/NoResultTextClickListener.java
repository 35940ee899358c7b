/*
 * Click handler for the text part of a BaseFragment's empty-state view. What gets fetched is up to
 * the fragment's loadData.
 */
package com.alvatro.business.fragment;

import android.view.View;

/**
 * A tap on the empty-state view loads the screen's data again.
 */
class NoResultTextClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    NoResultTextClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadData();
    }
}
