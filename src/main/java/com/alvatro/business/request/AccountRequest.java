/*
 * Posts a login ticket to /merchant/getAccount and, on code 200, parses the data into the
 * AccountBean for that ticket.
 */
package com.alvatro.business.request;

import com.alvatro.business.bean.AccountBean;

/**
 * The merchant account of a login ticket.
 */
public class AccountRequest extends BaseRequest {
    AccountRequest(RequestCallback callback) {
        super("/merchant/getAccount", AccountBean.class, callback);
    }

    public static AccountRequest create(String ticket, RequestCallback callback) {
        AccountRequest request = new AccountRequest(callback);
        request.put("ticket", ticket);
        return request;
    }
}
