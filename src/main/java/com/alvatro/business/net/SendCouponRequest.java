/*
 * Posts all eight coupon fields from a CouponInfoBean to /coupon/send with no result type.
 */
package com.alvatro.business.net;

import com.alvatro.business.bean.CouponInfoBean;
import com.alvatro.business.request.BaseRequest;
import com.alvatro.business.request.RequestCallback;

/**
 * Issues a coupon: type "1" is a discount (content 1 to <10), "0" an amount; dates are yyyyMMdd
 * and a total of 0 means unlimited.
 */
public class SendCouponRequest extends BaseRequest {
    /**
     * Values are sent as the bean holds them, and nothing here checks the type, the discount range
     * or the dates, so the caller must validate them first. A null field goes out empty.
     */
    public SendCouponRequest(CouponInfoBean coupon, RequestCallback callback) {
        super("/coupon/send", null, callback);
        put("couponType", coupon.getCouponType());
        put("couponContent", coupon.getCouponContent());
        put("couponRange", coupon.getCouponRange());
        put("couponTerms", coupon.getCouponTerms());
        put("remark", coupon.getRemark());
        put("totalCount", coupon.getTotalCount());
        put("startDate", coupon.getStartDate());
        put("endDate", coupon.getEndDate());
    }
}
