/*
 * Supplies the account fields shared by requests, reading both from AccountManager at the moment
 * of the call.
 */
package com.alvatro.business.net;

import com.alvatro.business.account.AccountManager;

import java.util.HashMap;
import java.util.Map;

public class CommonParams {

    /**
     * The login ticket and merchant code every request carries; both are empty before a login.
     */
    public static Map<String, String> getBaseParams() {
        // A new HashMap is made on every call, so a caller can add its own keys without affecting
        // other requests.
        Map<String, String> params = new HashMap<String, String>();
        params.put("ticket", AccountManager.getInstance().getTicket());
        params.put("merchantCode", AccountManager.getInstance().getMerchantCode());
        return params;
    }
}
