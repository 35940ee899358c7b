/*
 * Posts phone, SMS code and password to /merchant/register. It parses the data into a CommonLogin,
 * the same result type LoginResponse uses.
 */
package com.alvatro.business.net;

import com.alvatro.business.bean.CommonLogin;
import com.alvatro.business.request.BaseRequest;
import com.alvatro.business.request.RequestCallback;

/**
 * Registers a merchant; a 200 reply is also a login.
 */
public class LoginRequest extends BaseRequest {
    LoginRequest(RequestCallback callback) {
        super("/merchant/register", CommonLogin.class, callback);
    }

    /**
     * code is the SMS code requested through SendCodeRequest with type 0.
     */
    public static LoginRequest create(String phone, String code, String password, RequestCallback callback) {
        LoginRequest request = new LoginRequest(callback);
        request.put("phone", phone);
        request.put("code", code);
        request.put("password", password);
        return request;
    }
}
