/*
 * Confirm action of the delete dialog for one image in the market screen's grid. Each long press
 * builds one of these for a single position.
 */
package com.alvatro.business.fragment;

import android.view.View;

// Removes the long-pressed image from the market's list; the next submit sends the rest.
class ItemDeleteListener implements View.OnClickListener {
    final MarketImageLongClickListener parent;
    final int position;
    final ConfirmDialog dialog;

    ItemDeleteListener(MarketImageLongClickListener parent, int position, ConfirmDialog dialog) {
        this.parent = parent;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the list changes. The position was fixed when the long press
        // built this listener.
        dialog.dismiss();
        parent.fragment.imageList.remove(position);
        // The grid adapter must be told, or it keeps showing the removed image.
        parent.fragment.imageAdapter.notifyDataSetChanged();
    }
}
