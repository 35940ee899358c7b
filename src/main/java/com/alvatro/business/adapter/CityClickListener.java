/*
 * Each row gets its own listener with a fixed position and writes selectedPosition on the shared
 * CityAdapter, where -1 means no row.
 */
package com.alvatro.business.adapter;

import android.view.View;

/**
 * Tapping a city selects its row, tapping the selected row again clears the selection.
 */
class CityClickListener implements View.OnClickListener {
    final CityAdapter adapter;
    final int position;

    CityClickListener(CityAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedPosition = adapter.selectedPosition == position ? -1 : position;
        // Redraws every row, so the previously selected one loses its mark.
        adapter.notifyDataSetChanged();
    }
}
