/*
 * Posts one image field to /image/upload and, on code 200, parses the data into an ImageBean
 * describing the new photo.
 */
package com.alvatro.business.net;

import com.alvatro.business.bean.ImageBean;
import com.alvatro.business.request.BaseRequest;
import com.alvatro.business.request.RequestCallback;

/**
 * Adds a store photo from Base64 image data.
 */
public class UploadImageRequest extends BaseRequest {
    UploadImageRequest(RequestCallback callback) {
        super("/image/upload", ImageBean.class, callback);
    }

    /**
     * image is the Base64 text, for example of the JPEG bytes from BitmapUtil.toBytes. It travels
     * as an ordinary form field.
     */
    public static UploadImageRequest create(String image, RequestCallback callback) {
        UploadImageRequest request = new UploadImageRequest(callback);
        request.put("image", image);
        return request;
    }
}
