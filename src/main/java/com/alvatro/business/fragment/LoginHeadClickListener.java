package com.alvatro.business.fragment;

import android.view.View;

import com.alvatro.business.util.KeyboardUtils;
import com.alvatro.business.widget.HeadViewClickListener;

/**
 * Header of the login screen: the back image closes it. There is no right control.
 */
class LoginHeadClickListener implements HeadViewClickListener {
    final LoginFragment fragment;

    LoginHeadClickListener(LoginFragment fragment) {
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
