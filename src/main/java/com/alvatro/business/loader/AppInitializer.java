/*
 * Holds one app-wide instance that scans the device's images on a background executor. It hands a
 * folder list and a flat path list to the ImageLoadCallback observers kept in ObserverRegistry.
 * init must run before getInstance returns anything but null. Observers should be registered
 * before scanImages runs, because each scan's result is passed to the registry once and is not
 * kept here.
 */
package com.alvatro.business.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.alvatro.business.bean.ImageFloderBean;
import com.alvatro.business.common.UhuiApplication;
import com.alvatro.business.observer.ImageLoadCallback;
import com.alvatro.business.observer.ObserverRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Made once at app start; scans the device's JPEG and PNG images, grouped by folder, for the
 * image chooser.
 */
public class AppInitializer {
    /**
     * Null until init runs. Calling init again replaces the instance.
     */
    static AppInitializer instance;
    final Context context;

    AppInitializer(Context context) {
        this.context = context;
    }

    public static void init() {
        // The application context is used, so the instance holds on to no Activity.
        instance = new AppInitializer(UhuiApplication.getAppContext());
    }

    public static AppInitializer getInstance() {
        return instance;
    }

    public void registerObserver(ImageLoadCallback observer) {
        // Registration is delegated, and this class keeps no observer list of its own.
        ObserverRegistry.getInstance().registerObserver(observer);
    }

    public void unregisterObserver(ImageLoadCallback observer) {
        ObserverRegistry.getInstance().unregisterObserver(observer);
    }

    /** Queries the media store off the main thread, newest first, and tells observers on the main thread. */
    public void scanImages() {
        UhuiApplication.getTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<String> images = new ArrayList<String>();
                // The LinkedHashMap keeps folders in the order their first image was met. With
                // rows sorted newest first, the folder holding the most recent image comes first.
                Map<String, ImageFloderBean> folders = new LinkedHashMap<String, ImageFloderBean>();
                // Only the file path column is read.
                Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] { MediaStore.Images.Media.DATA },
                        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED + " desc");
                // A null cursor leaves both lists empty, and observers still receive them.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        images.add(path);
                        File dir = new File(path).getParentFile();
                        // Folders are keyed by absolute path, so two folders with the same name in
                        // different places stay apart.
                        ImageFloderBean folder = folders.get(dir.getAbsolutePath());
                        if (folder == null) {
                            folder = new ImageFloderBean();
                            folder.setDir(dir.getAbsolutePath());
                            folder.setName(dir.getName());
                            // Because of the sort order, the first path met for a folder is that
                            // folder's newest image.
                            folder.setFirstImagePath(path);
                            folders.put(dir.getAbsolutePath(), folder);
                        }
                        // The count grows by one for each row in that folder.
                        folder.setCount(folder.getCount() + 1);
                    }
                    cursor.close();
                }
                final List<ImageFloderBean> folderList = new ArrayList<ImageFloderBean>(folders.values());
                // Posting to the main thread lets observers update views directly.
                UhuiApplication.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        ObserverRegistry.getInstance().notifyImagesLoaded(folderList, images);
                    }
                });
            }
        });
    }
}
