/*
 * Gallery-or-camera handler for the product edit screen. It works like PhotoChooseListener but is
 * tied to CommodityEditFragment.
 */
package com.alvatro.business.fragment;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.alvatro.business.util.FileUtils;
import com.alvatro.business.widget.OnEntryItemSelectedListener;

/**
 * Gallery-or-camera choice for the product image: gallery 3, camera 2; both results go to the
 * clip screen.
 */
class PickImageListener implements OnEntryItemSelectedListener {
    final CommodityEditFragment fragment;

    PickImageListener(CommodityEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int index) {
        // Index 0 picks from the gallery. Any other index starts the camera.
        if (index == 0) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            fragment.startActivityForResult(intent, 3);
        } else {
            // The camera returns no data, so cropImage reads the photo from imageUri.
            fragment.imageUri = Uri.fromFile(FileUtils.getCameraFile());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The Uri is stored on the fragment before the camera starts, so it is in place when
            // the result with code 2 comes back.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.imageUri);
            fragment.startActivityForResult(intent, 2);
        }
    }
}
