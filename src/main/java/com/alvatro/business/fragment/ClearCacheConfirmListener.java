package com.alvatro.business.fragment;

import android.view.View;

import com.alvatro.business.util.ToastUtils;

import java.io.File;

// Empties the app's cache folder (the HTTP and image caches live there), then says so.
class ClearCacheConfirmListener implements View.OnClickListener {
    /**
     * Deletes everything inside the cache directory but keeps the directory itself. It first
     * closes the dialog, and shows a toast once the deletion is done.
     */
    final AccountFragment fragment;
    final ConfirmDialog dialog;

    ClearCacheConfirmListener(AccountFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        deleteContents(fragment.getActivity().getCacheDir());
        ToastUtils.show(fragment.getActivity(), "缓存已清除");
    }

    /**
     * Depth-first: the contents of a folder are removed before the folder itself. A plain file
     * makes listFiles return null, which ends the recursion.
     */
    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            deleteContents(f);
            // A failed delete is ignored, and clearing goes on with the rest.
            f.delete();
        }
    }
}
