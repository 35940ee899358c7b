/*
 * Implementers registered with ObserverRegistry get the scan result when notifyImagesLoaded calls
 * onImagesLoaded.
 */
package com.alvatro.business.observer;

import com.alvatro.business.bean.ImageFloderBean;

import java.util.List;

/** Result of AppInitializer's image scan: the folders and every image path. */
public interface ImageLoadCallback {
    void onImagesLoaded(List<ImageFloderBean> folders, List<String> images);
}
