package com.alvatro.business.fragment;

/**
 * Header for the about screen: back closes it and leaves the keyboard alone.
 */
class AboutHeadListener extends BackHeadListener {
    AboutHeadListener(AboutFragment fragment) {
        super(fragment, false);
    }
}
