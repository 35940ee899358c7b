/*
 * Request that posts a ticket and an image field to whatever path the caller chooses.
 */
package com.alvatro.business.net;

import com.alvatro.business.request.BaseRequest;
import com.alvatro.business.request.RequestCallback;

/**
 * Uploads one Base64 image to the given path; on code 200 the result is the stored image's URL.
 */
public class ApiResponse extends BaseRequest {
    public ApiResponse(String ticket, String base64, String path, RequestCallback callback) {
        // String.class makes the parsed result a plain string.
        super(path, String.class, callback);
        // The ticket comes from the caller, not from CommonParams.
        put("ticket", ticket);
        put("image", base64);
    }
}
