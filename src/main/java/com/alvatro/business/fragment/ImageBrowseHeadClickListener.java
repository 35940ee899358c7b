/*
 * Handles the head buttons of the browse screen for ImageBrowseFragment: left runs finishBrowse,
 * and what right does depends on the fragment's source.
 */
package com.alvatro.business.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alvatro.business.activity.ImageChooseActivity;
import com.alvatro.business.widget.HeadViewClickListener;
import com.alvatro.multi.R;

class ImageBrowseHeadClickListener implements HeadViewClickListener {
	
	final ImageBrowseFragment fragment;
	
	ImageBrowseHeadClickListener(ImageBrowseFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onLeftClick(View v) {
		fragment.finishBrowse();
	}

	@Override
	public void onRightClick(View v) {
		// In camera mode the right button accepts the photo: it sets RESULT_OK with an intent for
		// ImageChooseActivity, then closes the screen.
		if(fragment.source.equalsIgnoreCase("source_camera")){
			Intent intent = new Intent(fragment.getActivity(),ImageChooseActivity.class);
			fragment.getActivity().setResult(Activity.RESULT_OK, intent);
			fragment.getActivity().finish();
		}
		// In web mode it asks before deleting; DeleteConfirmListener3 gets this listener and the
		// dialog and acts when confirm is pressed.
		if(fragment.source.equalsIgnoreCase("source_web")){
			ConfirmDialog confirmDialog = new ConfirmDialog(fragment.getActivity());
			confirmDialog.show();
			confirmDialog.contentView.setText(fragment.getString(R.string.delete_hit));
			confirmDialog.confirmView.setOnClickListener(new DeleteConfirmListener3(this,confirmDialog));
		}
	}


}
