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
		// Redraws from the lists already loaded; it does not start a new scan.
		fragment.reload();
	}

}
