/*
 * Posts to /image/list. A Gson TypeToken keeps the element type, so the data array becomes a List
 * of ImageBean instead of untyped maps.
 */
package com.alvatro.business.net;

import com.alvatro.business.bean.ImageBean;
import com.alvatro.business.request.BaseRequest;
import com.alvatro.business.request.RequestCallback;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The store photos.
 */
public class ImageListRequest extends BaseRequest {
    public ImageListRequest(RequestCallback callback) {
        super("/image/list", new TypeToken<List<ImageBean>>() {}.getType(), callback);
    }
}
