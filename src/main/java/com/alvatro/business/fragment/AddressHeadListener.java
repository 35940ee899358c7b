package com.alvatro.business.fragment;

/**
 * Header for the address screen: back closes it and leaves the keyboard alone.
 */
class AddressHeadListener extends BackHeadListener {
    AddressHeadListener(AddressFragment fragment) {
        super(fragment, false);
    }
}
