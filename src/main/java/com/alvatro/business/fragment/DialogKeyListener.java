/*
 * Catches Back on the publish dialog so that restoreSubmitState runs.
 */
package com.alvatro.business.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

// Back on the publish progress dialog closes it and gives the submit button back.
class DialogKeyListener implements DialogInterface.OnKeyListener {
    final MarketPublishFragment fragment;

    DialogKeyListener(MarketPublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acting only on ACTION_UP makes one Back press trigger this once rather than on both down
        // and up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            fragment.restoreSubmitState();
            // Returning true consumes Back; other keys return false and keep their default
            // handling.
            return true;
        }
        return false;
    }
}
