package com.alvatro.business.fragment;

/**
 * Header for the business authentication screen: back closes it and leaves the keyboard alone.
 */
class BusinessAuthHeadListener extends BackHeadListener {
    BusinessAuthHeadListener(BusinessAuthFragment fragment) {
        super(fragment, false);
    }
}
