/*
 * Posts phone and password to /merchant/login and, on code 200, parses the data into a
 * CommonLogin. Any other code arrives through onRequestComplete with a null result, not through
 * onRequestError.
 */
package com.alvatro.business.net;

import com.alvatro.business.bean.CommonLogin;
import com.alvatro.business.request.BaseRequest;
import com.alvatro.business.request.RequestCallback;

public class LoginResponse extends BaseRequest {
    LoginResponse(RequestCallback callback) {
        super("/merchant/login", CommonLogin.class, callback);
    }

    public static LoginResponse create(String phone, String password, RequestCallback callback) {
        LoginResponse request = new LoginResponse(callback);
        request.put("phone", phone);
        request.put("password", password);
        return request;
    }
}
