/*
 * Click handler on the fans tab header. How the dialog is built and sent is left to
 * FansTabFragment.showMessageDialog.
 */
package com.alvatro.business.fragment;

import android.view.View;

/**
 * The fans header's right image opens the dialog that sends a message to the fans.
 */
class RightImageClickListener implements View.OnClickListener {
    final FansTabFragment fragment;

    RightImageClickListener(FansTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showMessageDialog();
    }
}
