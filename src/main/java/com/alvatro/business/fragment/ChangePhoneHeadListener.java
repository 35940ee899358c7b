package com.alvatro.business.fragment;

/**
 * Header for the change-phone form: back hides the keyboard before closing.
 */
class ChangePhoneHeadListener extends BackHeadListener {
    ChangePhoneHeadListener(ChangePhoneFragment fragment) {
        super(fragment, true);
    }
}
