/*
 * Posts to /merchant/numInfo with only the common parameters; create just calls the constructor.
 * On code 200 the data becomes a MerchantNumInfoBean.
 */
package com.alvatro.business.net;

import com.alvatro.business.bean.MerchantNumInfoBean;
import com.alvatro.business.request.BaseRequest;
import com.alvatro.business.request.RequestCallback;

/**
 * Counts for the home screen.
 */
public class MerchantInfoRequest extends BaseRequest {
    MerchantInfoRequest(RequestCallback callback) {
        super("/merchant/numInfo", MerchantNumInfoBean.class, callback);
    }

    public static MerchantInfoRequest create(RequestCallback callback) {
        return new MerchantInfoRequest(callback);
    }
}
