/*
 * Request for one page of coupons, with the reply parsed into a CouponListBean.
 */
package com.alvatro.business.net;

import com.alvatro.business.bean.CouponListBean;
import com.alvatro.business.request.BaseRequest;
import com.alvatro.business.request.RequestCallback;

/**
 * A page of coupons from an item offset.
 */
public class CouponListRequest extends BaseRequest {
    CouponListRequest(RequestCallback callback) {
        super("/coupon/list", CouponListBean.class, callback);
    }

    /**
     * offset counts items, not pages: with a limit of 10, the third page uses offset 20.
     */
    public static CouponListRequest create(int type, int statusType, int offset, int limit, RequestCallback callback) {
        CouponListRequest request = new CouponListRequest(callback);
        // type and statusType are passed through as given and choose which coupons are listed.
        request.put("type", type);
        request.put("statusType", statusType);
        request.put("offset", offset);
        request.put("limit", limit);
        return request;
    }
}
