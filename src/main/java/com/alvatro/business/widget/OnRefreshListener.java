/*
 * After this call the header stays open until setRefreshing(false).
 */
package com.alvatro.business.widget;

/** Called by PullRefreshLayout when the user pulls down past the threshold at the top. */
public interface OnRefreshListener {
    void onRefresh();
}
