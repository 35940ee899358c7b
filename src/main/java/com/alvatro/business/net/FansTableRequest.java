/*
 * Posts to /fans/report with only the common parameters. On code 200 the data becomes one
 * FansTableBean.
 */
package com.alvatro.business.net;

import com.alvatro.business.bean.FansTableBean;
import com.alvatro.business.request.BaseRequest;
import com.alvatro.business.request.RequestCallback;

/**
 * Fan figures per day, week, month and year.
 */
public class FansTableRequest extends BaseRequest {
    public FansTableRequest(RequestCallback callback) {
        super("/fans/report", FansTableBean.class, callback);
    }
}
