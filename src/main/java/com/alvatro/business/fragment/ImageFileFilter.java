/*
 * Filters a folder's entries by file-name suffix, for the image chooser's folder view.
 */
package com.alvatro.business.fragment;

import java.io.File;
import java.io.FilenameFilter;

// Keeps the picture files of a folder.
class ImageFileFilter implements FilenameFilter {

    ImageFileFilter(ImageChooseDirItemClickListener parent) {
    }

    @Override
    public boolean accept(File dir, String name) {
        // Lower-casing first lets upper-case suffixes such as PHOTO.JPG pass too.
        String n = name.toLowerCase();
        return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png");
    }
}
