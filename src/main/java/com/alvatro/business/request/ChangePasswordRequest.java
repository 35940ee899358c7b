/*
 * Posts the old and new password to /merchant/changePassword with no result type. The callback
 * gets null and checks getCode() for success.
 */
package com.alvatro.business.request;

public class ChangePasswordRequest extends BaseRequest {
    ChangePasswordRequest(RequestCallback callback) {
        super("/merchant/changePassword", null, callback);
    }

    public static ChangePasswordRequest create(String oldPassword, String newPassword, RequestCallback callback) {
        ChangePasswordRequest request = new ChangePasswordRequest(callback);
        request.put("oldPassword", oldPassword);
        request.put("newPassword", newPassword);
        return request;
    }
}
