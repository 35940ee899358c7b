/*
 * Confirm-button listener that opens the system uninstall screen for the package
 * com.alvatro.business through ACTION_DELETE with a package: URI, then dismisses the confirm
 * dialog.
 */
package com.alvatro.business.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alvatro.business.fragment.ConfirmDialog;

/**
 * 卸载监听
 * 
 */
class UninstallClickListener implements View.OnClickListener {
    final MainTabActivity activity;
    final ConfirmDialog dialog;

    UninstallClickListener(MainTabActivity activity,
                           ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Uri packageURI = Uri.parse("package:com.alvatro.business");
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
                packageURI);
        activity.startActivity(uninstallIntent);
        dialog.dismiss();
    }
}
