/*
 * Posts a date range, state, sort and paging fields to /sales/list, and parses the data into a
 * MarketInfoListBean.
 */
package com.alvatro.business.net;

import com.alvatro.business.bean.MarketInfoListBean;
import com.alvatro.business.request.BaseRequest;
import com.alvatro.business.request.RequestCallback;

/**
 * A page of market entries. Dates are yyyyMMdd or empty (no date filter).
 */
public class MarketListRequest extends BaseRequest {
    MarketListRequest(RequestCallback callback) {
        super("/sales/list", MarketInfoListBean.class, callback);
    }

    /**
     * Every argument is always sent, and a null date also goes out empty. offset and limit count
     * items: offset 40 with limit 20 asks for items 41 to 60.
     */
    public static MarketListRequest create(String startDate, String endDate, int state, int sortType, int sortOrder, int offset, int limit, RequestCallback callback) {
        MarketListRequest request = new MarketListRequest(callback);
        request.put("startDate", startDate);
        request.put("endDate", endDate);
        request.put("state", state);
        request.put("sortType", sortType);
        request.put("sortOrder", sortOrder);
        request.put("offset", offset);
        request.put("limit", limit);
        return request;
    }
}
