/*
 * Caches the CityView of a CityAdapter row; the adapter argument is not kept.
 */
package com.alvatro.business.adapter;

import com.alvatro.business.widget.CityView;

class CityViewHolder {
    CityView cityView;

    CityViewHolder(CityAdapter adapter) {
    }
}
