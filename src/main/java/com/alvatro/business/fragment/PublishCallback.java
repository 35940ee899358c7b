/*
 * Reads the code from the server's reply to a market upload and chooses the success or the failure
 * path.
 */
package com.alvatro.business.fragment;

import org.json.JSONObject;

import com.alvatro.business.upload.UploadCallback;

/**
 * UploadTask's callback for a market publish, called on the main thread. A reply with code 200
 * reaches the fragment as a finished request (this object as the request, the reply as the
 * non-null result); any other reply or a failed upload runs FailRunnable.
 */
class PublishCallback implements UploadCallback {
    final MarketPublishFragment fragment;

    PublishCallback(MarketPublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUploadComplete(String response) {
        // Starting at 0 sends any reply whose JSON can't be parsed, or that lacks an int code,
        // down the failure path. A reply with code 500 goes the same way.
        int code = 0;
        try {
            code = new JSONObject(response).getInt("code");
        } catch (Exception e) {
            // Parse errors are only printed and never reach the fragment as exceptions.
            e.printStackTrace();
        }
        if (code == 200) {
            fragment.onRequestComplete(response, this, false);
        } else {
            onUploadFailed();
        }
    }

    @Override
    public void onUploadFailed() {
        // FailRunnable is run directly rather than posted, because this callback already runs on
        // the main thread.
        new FailRunnable(this).run();
    }
}
