/*
 * Takes the adapter's item at the tapped position, returns it as an OK result and finishes the
 * picker screen.
 */
package com.alvatro.business.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alvatro.business.bean.BCategoryBean;

// Returns the tapped category to the caller under "category".
class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final BusinessCategoryFragment fragment;

    CategoryItemClickListener(BusinessCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // The cast selects the Serializable overload of putExtra.
        data.putExtra("category", (BCategoryBean) fragment.adapter.getItem(position));
        fragment.getActivity().setResult(Activity.RESULT_OK, data);
        // Finishing after setResult delivers the result to the caller's onActivityResult.
        fragment.getActivity().finish();
    }
}
