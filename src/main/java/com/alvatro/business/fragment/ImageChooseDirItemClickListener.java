/*
 * Switches the image grid to the folder tapped in ImageChooseFragment's popup list, updates the
 * folder name and count, and closes the popup.
 */
package com.alvatro.business.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.alvatro.multi.R;

import java.io.File;
import java.util.Arrays;

class ImageChooseDirItemClickListener implements AdapterView.OnItemClickListener {
    
    final ImageChooseFragment fragment;
    
    ImageChooseDirItemClickListener(ImageChooseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.folderAdapter.setSelectedIndex(position);
        // Row 0 is the "all images" entry that loadImages puts first; its entries are full paths,
        // so the prefix is empty.
        if (position == 0) {
            fragment.imageAdapter.setData(fragment.allImages, "");
        } else {
            fragment.currentDir = new File(fragment.folders.get(position).getDir());
            // Other folders yield bare file names, so the directory's absolute path is passed as
            // the prefix.
            // A folder gone or unreadable since the scan lists no file.
            String[] names = fragment.currentDir.list(new ImageFileFilter(this));
            fragment.dirImages = Arrays.asList(names != null ? names : new String[0]);
            fragment.imageAdapter.setData(fragment.dirImages, fragment.currentDir.getAbsolutePath());
        }
        // Shows the folder's stored count, not the number of names just listed.
        fragment.countText.setText(fragment.folders.get(position).getCount() + fragment.getString(R.string.zhang));
        fragment.dirNameText.setText(fragment.folders.get(position).getName());
        fragment.imageAdapter.notifyDataSetChanged();
        // Also restores the window alpha that was dimmed when the popup opened.
        fragment.dismissPopup();
    }
}
