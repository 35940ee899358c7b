/*
 * Binds the login fragment to the shared BackHeadListener header behaviour.
 */
package com.alvatro.business.fragment;

/** Header of the login screen: the back image closes it. */
class LoginHeadClickListener extends BackHeadListener {
    LoginHeadClickListener(LoginFragment fragment) {
        super(fragment, true);
    }
}
