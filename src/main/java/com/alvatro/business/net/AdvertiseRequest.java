/*
 * Request for banner slides, with the reply parsed into a List of SliderBean.
 */
package com.alvatro.business.net;

import com.alvatro.business.bean.SliderBean;
import com.alvatro.business.request.BaseRequest;
import com.alvatro.business.request.RequestCallback;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Home banner slides; the caller gives the path.
 */
public class AdvertiseRequest extends BaseRequest {
    AdvertiseRequest(String path, RequestCallback callback) {
        // The anonymous TypeToken subclass keeps the generic List<SliderBean> type at run time,
        // which a plain class literal cannot do.
        super(path, new TypeToken<List<SliderBean>>() {}.getType(), callback);
    }

    public static AdvertiseRequest create(String path, RequestCallback callback) {
        return new AdvertiseRequest(path, callback);
    }
}
