/*
 * Request object for logout. It adds no parameters of its own.
 */
package com.alvatro.business.net;

import com.alvatro.business.request.BaseRequest;
import com.alvatro.business.request.RequestCallback;

/**
 * Logout of the current login.
 */
public class AccountResponse extends BaseRequest {
    AccountResponse(RequestCallback callback) {
        super("/merchant/logout", null, callback);
    }

    public static AccountResponse create(RequestCallback callback) {
        return new AccountResponse(callback);
    }
}
