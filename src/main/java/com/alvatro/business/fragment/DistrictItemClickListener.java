/*
 * Takes the adapter's item at the tapped position, returns it as an OK result and finishes the
 * district picker.
 */
package com.alvatro.business.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alvatro.business.bean.BussAreaBean;

// Returns the tapped business district to the caller under "area".
class DistrictItemClickListener implements AdapterView.OnItemClickListener {
    final BusinessDistrictFragment fragment;

    DistrictItemClickListener(BusinessDistrictFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // The cast selects the Serializable overload of putExtra.
        data.putExtra("area", (BussAreaBean) fragment.adapter.getItem(position));
        fragment.getActivity().setResult(Activity.RESULT_OK, data);
        // Finishing after setResult delivers the result to the caller's onActivityResult.
        fragment.getActivity().finish();
    }
}
