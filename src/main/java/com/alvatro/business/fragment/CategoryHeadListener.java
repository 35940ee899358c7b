package com.alvatro.business.fragment;

import android.view.View;

import com.alvatro.business.widget.HeadViewClickListener;

class CategoryHeadListener implements HeadViewClickListener {
    final BusinessCategoryFragment fragment;

    CategoryHeadListener(BusinessCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick(View v) {
        fragment.getActivity().finish();
    }

    // The header of this screen has no right button.
    @Override
    public void onRightClick(View v) {
    }
}
