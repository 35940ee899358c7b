/*
 * Sends the salesId of a market bean to /sales/delete. It keeps the bean so that a successful
 * reply hands back the same object the caller holds.
 */
package com.alvatro.business.net;

import com.alvatro.business.bean.MarketInfoBean;
import com.alvatro.business.request.BaseRequest;
import com.alvatro.business.request.RequestCallback;

/**
 * Deletes a market entry. On code 200 the result is the deleted bean, otherwise null.
 */
public class DeleteMarketRequest extends BaseRequest {
    /**
     * Read only by toResult. The bean must not be null, because its salesId is read in the
     * constructor.
     */
    final MarketInfoBean bean;

    DeleteMarketRequest(MarketInfoBean bean, RequestCallback callback) {
        super("/sales/delete", null, callback);
        this.bean = bean;
        put("salesId", bean.getSalesId());
    }

    public static DeleteMarketRequest create(MarketInfoBean bean, RequestCallback callback) {
        return new DeleteMarketRequest(bean, callback);
    }

    @Override
    protected Object toResult(Object data) {
        return getCode() == 200 ? bean : null;
    }
}
