/*
 * Posts phone, SMS code and new password to /merchant/resetPassword with no result type. The code
 * is the one sent by SendCodeRequest type 1, and success shows only as getCode() 200.
 */
package com.alvatro.business.net;

import com.alvatro.business.request.BaseRequest;
import com.alvatro.business.request.RequestCallback;

public class ResetPasswordRequest extends BaseRequest {
    ResetPasswordRequest(RequestCallback callback) {
        super("/merchant/resetPassword", null, callback);
    }

    public static ResetPasswordRequest create(String phone, String code, String password, RequestCallback callback) {
        ResetPasswordRequest request = new ResetPasswordRequest(callback);
        request.put("phone", phone);
        request.put("code", code);
        request.put("password", password);
        return request;
    }
}
