package com.alvatro.business.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.alvatro.business.util.KeyboardUtils;
import com.alvatro.business.widget.HeadViewClickListener;

/**
 * Header of the register and password-reset screens: the back image closes the screen.
 */
class RegisterHeadClickListener implements HeadViewClickListener {
    final Fragment fragment;

    RegisterHeadClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    RegisterHeadClickListener(RegisterFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick(View v) {
        KeyboardUtils.hideKeyboard(fragment.getActivity(), null);
        fragment.getActivity().finish();
    }

    @Override
    public void onRightClick(View v) {
    }
}
