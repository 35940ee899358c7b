/*
 * Starts FansInfoActivity with the fan at the tapped position passed under "bean".
 */
package com.alvatro.business.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alvatro.business.activity.FansInfoActivity;

// Opens the tapped fan's details; FansInfoFragment reads the fan from "bean".
class FansItemClickListener implements AdapterView.OnItemClickListener {
    final FansListFragment fragment;

    FansItemClickListener(FansListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer cell sits after the fans while more pages may follow.
        if (position >= fragment.adapter.getDataSize()) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), FansInfoActivity.class);
        intent.putExtra("bean", fragment.fans.get(position));
        // Uses plain startActivity, because the details screen returns no result.
        fragment.startActivity(intent);
    }
}
