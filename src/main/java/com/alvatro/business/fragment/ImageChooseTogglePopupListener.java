package com.alvatro.business.fragment;

import android.view.View;
import android.view.WindowManager;

import com.alvatro.multi.R;

/**
 * The bottom bar toggles the folder popup. popupWindow exists only after the first reload; a tap
 * before it does nothing.
 */
class ImageChooseTogglePopupListener implements View.OnClickListener {
    
    final ImageChooseFragment fragment;
    
    ImageChooseTogglePopupListener(ImageChooseFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        if (fragment.popupWindow == null) {
            return;
        }
        if (!fragment.popupWindow.isShowing()) {
            fragment.popupWindow.setAnimationStyle(R.style.anim_popup_dir);
            fragment.popupWindow.showAsDropDown(fragment.bottomLayout, 0, 0);
            WindowManager.LayoutParams lp = fragment.getActivity().getWindow().getAttributes();
            // Dims the activity while the popup is open; dismissPopup restores alpha to 1.
            lp.alpha = .3f;
            fragment.getActivity().getWindow().setAttributes(lp);
        } else {
            fragment.dismissPopup();
        }
    }

}
