/*
 * Copies the profile fields of an AccountBean, plus coordinates passed in separately, into one
 * POST to /merchant/saveInfo with no result type.
 */
package com.alvatro.business.net;

import com.alvatro.business.bean.AccountBean;
import com.alvatro.business.request.BaseRequest;
import com.alvatro.business.request.RequestCallback;

/**
 * Saves the merchant's profile with the location found for its address.
 */
public class SaveMerchantRequest extends BaseRequest {
    /**
     * All fourteen account fields are sent on every save, so a field left null on the bean still
     * goes out, as an empty value. The coordinates are formatted with String.valueOf, so 116.4 is
     * sent as "116.4".
     */
    public SaveMerchantRequest(AccountBean account, double lng, double lat, RequestCallback callback) {
        super("/merchant/saveInfo", null, callback);
        put("merchantName", account.getMerchantName());
        put("majorBusiness", account.getMajorBusiness());
        put("categoryID", account.getCategoryID());
        put("categoryName", account.getCategoryName());
        put("cityCode", account.getCityCode());
        put("address", account.getAddress());
        put("bussAreaId", account.getBussAreaId());
        put("businessZone", account.getBusinessZone());
        put("telephone", account.getTelephone());
        put("phone", account.getPhone());
        put("website", account.getWebsite());
        put("merchantIntro", account.getMerchantIntro());
        put("subordinateUnit", account.getSubordinateUnit());
        put("contactWay", account.getContactWay());
        put("lng", lng);
        put("lat", lat);
    }
}
