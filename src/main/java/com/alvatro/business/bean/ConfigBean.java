package com.alvatro.business.bean;

/**
 * The config fetched at start: a version code and a download URL.
 */
public class ConfigBean {
    /**
     * A value of 0 makes LateInitTask fetch the config again.
     */
    int versionCode;
    String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
