/*
 * Shares the BackHeadListener header behaviour between the two register fragments, with one
 * constructor per fragment type.
 */
package com.alvatro.business.fragment;

/** Header of the register and password-reset screens: the back image closes the screen. */
class RegisterHeadClickListener extends BackHeadListener {
    RegisterHeadClickListener(RegisterFragment fragment) {
        super(fragment, true);
    }

    RegisterHeadClickListener(RegisterFragment2 fragment) {
        super(fragment, true);
    }
}
