/*
 * Posts one address field to /merchant/location. On code 200 the data is parsed into a
 * LocationBean; any other code gives the callback null.
 */
package com.alvatro.business.net;

import com.alvatro.business.bean.LocationBean;
import com.alvatro.business.request.BaseRequest;
import com.alvatro.business.request.RequestCallback;

/**
 * Longitude and latitude of an address.
 */
public class LocationRequest extends BaseRequest {
    LocationRequest(RequestCallback callback) {
        super("/merchant/location", LocationBean.class, callback);
    }

    public static LocationRequest create(String address, RequestCallback callback) {
        LocationRequest request = new LocationRequest(callback);
        request.put("address", address);
        return request;
    }
}
