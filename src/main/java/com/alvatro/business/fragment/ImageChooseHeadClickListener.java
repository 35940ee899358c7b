/*
 * Maps ImageChooseFragment's head buttons to closing the picker: left closes with no result set,
 * so the caller sees a cancel, and right closes with RESULT_OK.
 */
package com.alvatro.business.fragment;

import android.view.View;

import com.alvatro.business.widget.HeadViewClickListener;

class ImageChooseHeadClickListener implements HeadViewClickListener {
	
	final ImageChooseFragment fragment;
	
	ImageChooseHeadClickListener(ImageChooseFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onLeftClick(View v) {
		fragment.getActivity().finish();
	}

	@Override
	public void onRightClick(View v) {
		// "Complete": the picks wait in FileUtils.selectedPaths for the caller.
		fragment.getActivity().setResult(android.app.Activity.RESULT_OK);
		fragment.getActivity().finish();
	}

}
