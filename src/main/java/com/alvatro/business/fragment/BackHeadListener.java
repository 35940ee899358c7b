/*
 * Handles the two header buttons for screens that need nothing but a back action.
 */
package com.alvatro.business.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.alvatro.business.util.KeyboardUtils;
import com.alvatro.business.widget.HeadViewClickListener;

/**
 * A header whose left button closes the screen, first closing the keyboard a form left open when
 * hideKeyboard is set; these headers have no right button. The screens' own header listeners extend it.
 */
class BackHeadListener implements HeadViewClickListener {
    /**
     * The fragment whose activity the left button finishes.
     */
    final Fragment fragment;
    /**
     * Set by the form screens, such as changing the password or the phone, where a keyboard may be
     * open.
     */
    final boolean hideKeyboard;

    BackHeadListener(Fragment fragment, boolean hideKeyboard) {
        this.fragment = fragment;
        this.hideKeyboard = hideKeyboard;
    }

    /** The header of the expired-coupons page. */
    BackHeadListener(CouponTabFragment fragment) {
        this(fragment, false);
    }

    @Override
    public void onLeftClick(View v) {
        if (hideKeyboard) {
            // Called before finish, while the activity is still there.
            KeyboardUtils.hideKeyboard(fragment.getActivity(), null);
        }
        fragment.getActivity().finish();
    }

    @Override
    public void onRightClick(View v) {
    }
}
