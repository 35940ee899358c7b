package com.alvatro.business.upload;

/**
 * Outcome of an UploadTask, on the main thread.
 */
public interface UploadCallback {
    /** The server answered HTTP 200; response is its JSON text {"code":..,"message":..,"data":..}. */
    void onUploadComplete(String response);

    /** The post failed or the server did not answer HTTP 200. */
    void onUploadFailed();
}
