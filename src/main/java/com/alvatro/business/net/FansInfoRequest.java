/*
 * Both factories post to /fans/info and parse a FansInfoBean. Each sends exactly one search field,
 * phone or userCode, and never both.
 */
package com.alvatro.business.net;

import com.alvatro.business.bean.FansInfoBean;
import com.alvatro.business.request.BaseRequest;
import com.alvatro.business.request.RequestCallback;

/**
 * One fan, found by phone number or by user code.
 */
public class FansInfoRequest extends BaseRequest {
    /**
     * Package-private, so callers go through byPhone or byUserCode and the request always carries
     * a search field.
     */
    FansInfoRequest(RequestCallback callback) {
        super("/fans/info", FansInfoBean.class, callback);
    }

    public static FansInfoRequest byPhone(String phone, RequestCallback callback) {
        FansInfoRequest request = new FansInfoRequest(callback);
        request.put("phone", phone);
        return request;
    }

    public static FansInfoRequest byUserCode(String userCode, RequestCallback callback) {
        FansInfoRequest request = new FansInfoRequest(callback);
        request.put("userCode", userCode);
        return request;
    }
}
