/*
 * Builds a POST to /image/delete that carries one imageId field. It has no result type, so the
 * callback always gets a null result and reads the outcome from getCode().
 */
package com.alvatro.business.net;

import com.alvatro.business.request.BaseRequest;
import com.alvatro.business.request.RequestCallback;

public class DeleteImageRequest extends BaseRequest {
    DeleteImageRequest(RequestCallback callback) {
        super("/image/delete", null, callback);
    }

    public static DeleteImageRequest create(String imageId, RequestCallback callback) {
        DeleteImageRequest request = new DeleteImageRequest(callback);
        request.put("imageId", imageId);
        return request;
    }
}
