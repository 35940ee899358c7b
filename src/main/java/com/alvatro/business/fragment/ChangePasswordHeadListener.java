package com.alvatro.business.fragment;

/**
 * Header for the change-password form: back hides the keyboard before closing.
 */
class ChangePasswordHeadListener extends BackHeadListener {
    ChangePasswordHeadListener(ChangePasswordFragment fragment) {
        super(fragment, true);
    }
}
