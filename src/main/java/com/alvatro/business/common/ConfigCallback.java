/*
 * Receives the result of the config request and stores it in the application, but only when the
 * request's code is 200. An error leaves any stored config as it was.
 */
package com.alvatro.business.common;

import com.alvatro.business.bean.ConfigBean;
import com.alvatro.business.request.ConfigRequest;
import com.alvatro.business.request.RequestCallback;
import com.android.volley.VolleyError;

/** Stores the config fetched at start in the application. */
public class ConfigCallback implements RequestCallback {
    final UhuiApplication app;

    public ConfigCallback(UhuiApplication app) {
        this.app = app;
    }

    @Override
    public void onRequestError(VolleyError error, Object request) {
        // no config yet: getConfig() and LateInitTask fetch it again
    }

    @Override
    public void onRequestComplete(Object result, Object request, boolean fromCache) {
        // A completed request with any other code is dropped, so it never replaces a stored
        // config; the cast throws if this callback is ever given a different request type.
        if (((ConfigRequest) request).getCode() == 200) {
            app.setConfig((ConfigBean) result);
        }
    }
}
