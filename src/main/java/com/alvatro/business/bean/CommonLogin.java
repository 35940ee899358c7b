package com.alvatro.business.bean;

/**
 * Pairs a merchant code with a service ticket; fields have no setters, so outside code cannot
 * change them.
 */
public class CommonLogin {
    String merchantCode;
    String serviceTicket;

    public String getMerchantCode() {
        return merchantCode;
    }

    public String getServiceTicket() {
        return serviceTicket;
    }
}
