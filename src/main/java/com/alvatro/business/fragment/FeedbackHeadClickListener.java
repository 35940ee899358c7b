/*
 * Gives the feedback screen's header the shared back behaviour of BackHeadListener, the same way
 * the login screen gets it.
 */
package com.alvatro.business.fragment;

class FeedbackHeadClickListener extends BackHeadListener {
    FeedbackHeadClickListener(FeedbackFragment fragment) {
        super(fragment, true);
    }
}
