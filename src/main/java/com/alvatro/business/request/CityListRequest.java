/*
 * Posts to /region/cities with only the common parameters. On code 200 the data array becomes a
 * List of CityBean through a TypeToken.
 */
package com.alvatro.business.request;

import com.alvatro.business.bean.CityBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Cities with their districts.
 */
public class CityListRequest extends BaseRequest {
    CityListRequest(RequestCallback callback) {
        super("/region/cities", new TypeToken<List<CityBean>>() {}.getType(), callback);
    }

    public static CityListRequest create(RequestCallback callback) {
        return new CityListRequest(callback);
    }
}
