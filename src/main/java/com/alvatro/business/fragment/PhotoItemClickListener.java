/*
 * Turns a tap on a photo row into a delete confirmation dialog whose confirm button runs
 * PhotoDeleteClickListener.
 */
package com.alvatro.business.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.alvatro.multi.R;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {

	final MerchantPhotoFragment fragment;

	PhotoItemClickListener(MerchantPhotoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 0 is the list header
		if (position < 1) {
			return;
		}
		// One is subtracted to skip the header, so position 3 selects images[2]; the index is
		// stored on the fragment for the delete success branch.
		fragment.selectedIndex = position - 1;
		String imageId = fragment.images.get(fragment.selectedIndex).getImageId();

		ConfirmDialog confirmDialog = new ConfirmDialog(fragment.getActivity());
		confirmDialog.show();
		confirmDialog.contentView.setText(R.string.delete_hit);
		confirmDialog.confirmView.setOnClickListener(new PhotoDeleteClickListener(this, confirmDialog, imageId));
	}
}
