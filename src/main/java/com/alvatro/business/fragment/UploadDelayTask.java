/*
 * Runnable for the licence upload that builds an ApiResponse request from the fragment's bitmap
 * and sends it.
 */
package com.alvatro.business.fragment;

import android.util.Base64;

import com.alvatro.business.account.AccountManager;
import com.alvatro.business.net.ApiResponse;
import com.alvatro.business.util.BitmapUtil;

/**
 * Sends the chosen licence photo, Base64-encoded, once the upload dialog is up; the reply goes to
 * BusinessAuthFragment.onRequestComplete.
 */
class UploadDelayTask implements Runnable {
    final BusinessAuthFragment fragment;

    UploadDelayTask(BusinessAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The bitmap becomes bytes and then Base64 text with DEFAULT flags, which break the output
        // into lines. That text fills ApiResponse's image field.
        String encode = Base64.encodeToString(BitmapUtil.toBytes(fragment.bitmap), Base64.DEFAULT);
        // The ticket is read when the task runs, not when it was created, so the account's current
        // login is used.
        new ApiResponse(AccountManager.getInstance().getTicket(), encode,
                "/merchant/setIdentity", fragment).send();
    }
}
