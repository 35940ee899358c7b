package com.alvatro.business.fragment;

/**
 * Header for the district picker: back closes it and leaves the keyboard alone.
 */
class DistrictHeadListener extends BackHeadListener {
    DistrictHeadListener(BusinessDistrictFragment fragment) {
        super(fragment, false);
    }
}
