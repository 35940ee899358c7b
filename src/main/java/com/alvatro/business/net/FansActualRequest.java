/*
 * Posts to /fans/actual with only the common parameters. On code 200 the data becomes one
 * FansActualBean for the callback.
 */
package com.alvatro.business.net;

import com.alvatro.business.bean.FansActualBean;
import com.alvatro.business.request.BaseRequest;
import com.alvatro.business.request.RequestCallback;

/**
 * Today's fan counts.
 */
public class FansActualRequest extends BaseRequest {
    public FansActualRequest(RequestCallback callback) {
        super("/fans/actual", FansActualBean.class, callback);
    }
}
