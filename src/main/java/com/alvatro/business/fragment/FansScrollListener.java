/*
 * Watches the fans grid and asks the fragment for the next page once scrolling stops at the end.
 */
package com.alvatro.business.fragment;

import android.widget.AbsListView;

// Loads the next page when the grid stops with its last cell in view.
class FansScrollListener implements AbsListView.OnScrollListener {
    final FansListFragment fragment;

    FansScrollListener(FansListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: 21 cells (20 fans plus the footer) with last visible position 20 passes the
        // test. isNoMore stops requests after the last page, and checking only when idle avoids
        // repeated loads during a fling.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                && !fragment.adapter.isNoMore()) {
            fragment.loadNextPage();
        }
    }

    /**
     * Left empty; the check runs only when scrolling settles.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
