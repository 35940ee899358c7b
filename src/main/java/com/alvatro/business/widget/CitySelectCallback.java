/*
 * bindCity hands one implementation to the click listener of every area row it builds.
 */
package com.alvatro.business.widget;

import com.alvatro.business.bean.CityAreaBean;

/** An area picked in a CityView. */
public interface CitySelectCallback {
    void onCitySelected(CityAreaBean area);
}
