/*
 * Posts to /product/list with only the common parameters and, on code 200, parses the data array
 * into a List of CommodityBean through a TypeToken.
 */
package com.alvatro.business.request;

import com.alvatro.business.bean.CommodityBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CommodityListRequest extends BaseRequest {
    CommodityListRequest(RequestCallback callback) {
        super("/product/list", new TypeToken<List<CommodityBean>>() {}.getType(), callback);
    }

    public static CommodityListRequest create(RequestCallback callback) {
        return new CommodityListRequest(callback);
    }
}
