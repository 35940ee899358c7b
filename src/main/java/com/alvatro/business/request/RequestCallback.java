/*
 * BaseRequest calls onRequestComplete for every reply it can parse, whatever its code, and
 * onRequestError only for network or parse failures.
 */
package com.alvatro.business.request;

import com.android.volley.VolleyError;

/**
 * Receives the outcome of a request on the main thread; request is the request itself.
 */
public interface RequestCallback {
    void onRequestError(VolleyError error, Object request);

    void onRequestComplete(Object result, Object request, boolean fromCache);
}
