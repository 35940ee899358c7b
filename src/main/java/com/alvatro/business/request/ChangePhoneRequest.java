/*
 * Posts phone, SMS code and a type string to /merchant/changePhone with no result type. The codes
 * come from SendCodeRequest types 3 and 4, for the current phone and the new one.
 */
package com.alvatro.business.request;

/**
 * Type "0" checks the code sent to the current phone, "1" binds the new phone.
 */
public class ChangePhoneRequest extends BaseRequest {
    ChangePhoneRequest(RequestCallback callback) {
        super("/merchant/changePhone", null, callback);
    }

    public static ChangePhoneRequest create(String phone, String code, String type, RequestCallback callback) {
        ChangePhoneRequest request = new ChangePhoneRequest(callback);
        request.put("phone", phone);
        request.put("code", code);
        request.put("type", type);
        return request;
    }
}
