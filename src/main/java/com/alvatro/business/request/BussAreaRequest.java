/*
 * Posts a cityCode to /region/bussAreas and, on code 200, parses the data array into a List of
 * BussAreaBean through a TypeToken. Any other code gives null.
 */
package com.alvatro.business.request;

import com.alvatro.business.bean.BussAreaBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Business districts of a city.
 */
public class BussAreaRequest extends BaseRequest {
    BussAreaRequest(RequestCallback callback) {
        super("/region/bussAreas", new TypeToken<List<BussAreaBean>>() {}.getType(), callback);
    }

    public static BussAreaRequest create(String cityCode, RequestCallback callback) {
        BussAreaRequest request = new BussAreaRequest(callback);
        request.put("cityCode", cityCode);
        return request;
    }
}
