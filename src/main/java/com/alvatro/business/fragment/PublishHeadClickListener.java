/*
 * Handles the two header buttons of the market screen.
 */
package com.alvatro.business.fragment;

import android.view.View;

import com.alvatro.business.util.KeyboardUtils;
import com.alvatro.business.widget.HeadViewClickListener;

/**
 * Header of the market screen: back closes it; the delete image, shown only for an existing
 * entry, asks before deleting it.
 */
class PublishHeadClickListener implements HeadViewClickListener {
    final MarketPublishFragment fragment;

    PublishHeadClickListener(MarketPublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick(View v) {
        // The keyboard is hidden before the activity finishes, so it does not stay up over the
        // screen below.
        KeyboardUtils.hideKeyboard(fragment.getActivity(), null);
        fragment.getActivity().finish();
    }

    @Override
    public void onRightClick(View v) {
        // marketInfo is null for a new entry, so a tap on the right side then does nothing.
        if (fragment.marketInfo != null) {
            fragment.confirmDelete(fragment.marketInfo);
        }
    }
}
