/*
 * Posts a phone and the numeric type to /merchant/sendCode. Nothing is parsed, so the caller
 * learns whether the SMS went out only from getCode() and getMessage().
 */
package com.alvatro.business.net;

import com.alvatro.business.request.BaseRequest;
import com.alvatro.business.request.RequestCallback;

/**
 * Sends an SMS code. type: 0 register, 1 reset password, 3 current phone, 4 new phone.
 */
public class SendCodeRequest extends BaseRequest {
    SendCodeRequest(RequestCallback callback) {
        super("/merchant/sendCode", null, callback);
    }

    public static SendCodeRequest create(String phone, int type, RequestCallback callback) {
        SendCodeRequest request = new SendCodeRequest(callback);
        request.put("phone", phone);
        request.put("type", type);
        return request;
    }
}
