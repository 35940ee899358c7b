package com.alvatro.business.fragment;

import android.view.View;

import com.alvatro.business.util.KeyboardUtils;
import com.alvatro.business.widget.HeadViewClickListener;

class ChangePhoneHeadListener implements HeadViewClickListener {
    final ChangePhoneFragment fragment;

    ChangePhoneHeadListener(ChangePhoneFragment fragment) {
        this.fragment = fragment;
    }

    // Closes the keyboard left open by the form, then the screen.
    @Override
    public void onLeftClick(View v) {
        KeyboardUtils.hideKeyboard(fragment.getActivity(), null);
        fragment.getActivity().finish();
    }

    // The header of this screen has no right button.
    @Override
    public void onRightClick(View v) {
    }
}
