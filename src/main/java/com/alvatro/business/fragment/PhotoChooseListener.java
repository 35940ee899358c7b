/*
 * Turns the index picked in a gallery-or-camera chooser into an intent started from the owning
 * fragment. The constructor decides which fragment receives the result and which gallery request
 * code it gets.
 */
package com.alvatro.business.fragment;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.alvatro.business.util.FileUtils;
import com.alvatro.business.widget.OnEntryItemSelectedListener;

/**
 * Gallery-or-camera choice for the logo (MerchantInfoFragment: gallery 3, camera 2) and the
 * licence photo (BusinessAuthFragment: gallery 1, camera 2).
 */
class PhotoChooseListener implements OnEntryItemSelectedListener {
    final Fragment fragment;
    /**
     * Only the gallery code differs between the two fragments. The camera request always uses 2.
     */
    final int galleryCode;

    PhotoChooseListener(MerchantInfoFragment fragment) {
        this.fragment = fragment;
        galleryCode = 3;
    }

    PhotoChooseListener(BusinessAuthFragment fragment) {
        this.fragment = fragment;
        galleryCode = 1;
    }

    @Override
    public void onItemSelected(int index) {
        // Index 0 is the gallery. Any other index is taken as the camera.
        if (index == 0) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            fragment.startActivityForResult(intent, galleryCode);
        } else {
            // The camera returns no data, so the fragment reads the photo from the kept Uri.
            Uri uri = Uri.fromFile(FileUtils.getCameraFile());
            // The field is typed as Fragment, so the Uri is stored through a cast to the concrete
            // class. Only the two constructor types can reach this point, so the else branch is
            // always BusinessAuthFragment.
            if (fragment instanceof MerchantInfoFragment) {
                ((MerchantInfoFragment) fragment).photoUri = uri;
            } else {
                ((BusinessAuthFragment) fragment).imageUri = uri;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write its photo to the file behind the stored Uri.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            fragment.startActivityForResult(intent, 2);
        }
    }
}
