/*
 * Sends a market bean's salesId to /sales/under. It keeps the bean so a code-200 reply returns
 * that same object, which the caller can update in place.
 */
package com.alvatro.business.net;

import com.alvatro.business.bean.MarketInfoBean;
import com.alvatro.business.request.BaseRequest;
import com.alvatro.business.request.RequestCallback;

/**
 * Takes a market entry off the shelf. On code 200 the result is that bean, otherwise null.
 */
public class UnderMarketRequest extends BaseRequest {
    /**
     * Read only by toResult. The bean must not be null, because its salesId is read in the
     * constructor.
     */
    final MarketInfoBean bean;

    UnderMarketRequest(MarketInfoBean bean, RequestCallback callback) {
        super("/sales/under", null, callback);
        this.bean = bean;
        put("salesId", bean.getSalesId());
    }

    public static UnderMarketRequest create(MarketInfoBean bean, RequestCallback callback) {
        return new UnderMarketRequest(bean, callback);
    }

    @Override
    protected Object toResult(Object data) {
        return getCode() == 200 ? bean : null;
    }
}
