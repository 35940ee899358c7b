package com.alvatro.business.fragment;

/**
 * Header for the agreement screen: back closes it and leaves the keyboard alone.
 */
class AgreementHeadClickListener extends BackHeadListener {
    AgreementHeadClickListener(AgreementFragment fragment) {
        super(fragment, false);
    }
}
