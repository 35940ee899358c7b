/*
 * Turns an area picked in the city widget into an OK result and closes the address screen.
 */
package com.alvatro.business.fragment;

import android.app.Activity;
import android.content.Intent;

import com.alvatro.business.bean.CityAreaBean;
import com.alvatro.business.widget.CitySelectCallback;

// Returns the picked area to the caller under "city".
class CitySelectListener implements CitySelectCallback {
    final AddressFragment fragment;

    CitySelectListener(AddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCitySelected(CityAreaBean area) {
        Intent data = new Intent();
        // CityAreaBean is Serializable, so the area goes into the Intent as it is.
        data.putExtra("city", area);
        fragment.getActivity().setResult(Activity.RESULT_OK, data);
        fragment.getActivity().finish();
    }
}
