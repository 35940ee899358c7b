/*
 * Posts the couponId of the given coupon to /coupon/remove. There is no result type, so callers
 * get a null result and read getCode().
 */
package com.alvatro.business.net;

import com.alvatro.business.bean.CouponInfoBean;
import com.alvatro.business.request.BaseRequest;
import com.alvatro.business.request.RequestCallback;

public class RemoveCouponRequest extends BaseRequest {
    public RemoveCouponRequest(CouponInfoBean coupon, RequestCallback callback) {
        super("/coupon/remove", null, callback);
        put("couponId", coupon.getCouponId());
    }
}
