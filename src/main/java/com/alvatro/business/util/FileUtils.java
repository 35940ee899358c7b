/*
 * Hands out camera and clip image files in one pictures folder. It also keeps static state for the
 * image-pick flow: selectedPaths holds chooser results, and photoFile holds the last camera
 * target, so the code that launched the camera can find the shot afterwards. Both fields are
 * shared by every caller in the process.
 */
package com.alvatro.business.util;

import android.content.Context;
import android.os.Environment;

import com.alvatro.business.common.UhuiApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Files for camera shots and clipped pictures, and the image paths the chooser picked. */
public class FileUtils {
    /** Paths picked in the image chooser, read by the publish screen. */
    public static List<String> selectedPaths = new ArrayList<String>();
    /** The last file handed to the camera by getCameraFile(). */
    public static File photoFile;

    /** The app's external pictures folder, or its cache folder when no external storage is mounted. */
    static File picturesDir() {
        Context context = UhuiApplication.getAppContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // mkdirs runs on every call so the folder exists before any file in it is handed out; when
        // the folder is already there its result is simply ignored.
        dir.mkdirs();
        return dir;
    }

    /** A new file for the camera to write to; it also becomes photoFile. */
    public static File getCameraFile() {
        // The millisecond timestamp gives each shot its own file name, while getClipFile always
        // reuses one name.
        photoFile = new File(picturesDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        return photoFile;
    }

    /** The file a clip result is written to; each clip replaces the last. */
    public static File getClipFile() {
        return new File(picturesDir(), "clip.jpg");
    }
}
