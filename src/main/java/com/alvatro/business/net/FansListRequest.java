/*
 * Posts to /fans/list with an offset and a fixed limit of 20, and parses the data into a FansBean.
 */
package com.alvatro.business.net;

import com.alvatro.business.bean.FansBean;
import com.alvatro.business.request.BaseRequest;
import com.alvatro.business.request.RequestCallback;

/**
 * A page of 20 fans from an item offset.
 */
public class FansListRequest extends BaseRequest {
    FansListRequest(RequestCallback callback) {
        super("/fans/list", FansBean.class, callback);
    }

    /**
     * offset counts items, not pages: with the limit of 20, the third page starts at offset 40.
     */
    public static FansListRequest create(int offset, RequestCallback callback) {
        FansListRequest request = new FansListRequest(callback);
        request.put("offset", offset);
        request.put("limit", 20);
        return request;
    }
}
