/*
 * On confirm it removes the image on the pager's current page and refreshes the adapter. It then
 * ends browsing if no images are left, or updates the title if some remain.
 */
package com.alvatro.business.fragment;

import android.view.View;

// Drops the shown image from the browsed list; finishBrowse hands the list back to the caller.
class DeleteConfirmListener3 implements View.OnClickListener {
    final ImageBrowseHeadClickListener parent;
    final ConfirmDialog dialog;

    DeleteConfirmListener3(ImageBrowseHeadClickListener parent, ConfirmDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ImageBrowseFragment fragment = parent.fragment;
        // The current index is read before the adapter changes, so it names the image that was
        // shown.
        fragment.images.remove(fragment.viewPager.getCurrentItem());
        fragment.adapter.setImages(fragment.images);
        fragment.adapter.notifyDataSetChanged();
        if (fragment.images.isEmpty()) {
            fragment.finishBrowse();
        } else {
            // Adding 1 turns the 0-based page index into the 1-based number shown in the title.
            fragment.updateTitle(fragment.viewPager.getCurrentItem() + 1);
        }
    }
}
