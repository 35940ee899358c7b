/*
 * Posts to /config/getConfig with only the common parameters. On code 200 the data becomes a
 * ConfigBean; otherwise the result is null.
 */
package com.alvatro.business.request;

import com.alvatro.business.bean.ConfigBean;

/**
 * The app config (newest version).
 */
public class ConfigRequest extends BaseRequest {
    ConfigRequest(RequestCallback callback) {
        super("/config/getConfig", ConfigBean.class, callback);
    }

    public static ConfigRequest create(RequestCallback callback) {
        return new ConfigRequest(callback);
    }
}
