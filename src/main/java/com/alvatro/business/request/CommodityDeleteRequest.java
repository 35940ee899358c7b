/*
 * Posts the product id, under the field name merchantProductId, to /product/delete. There is no
 * result type, so success shows only in getCode().
 */
package com.alvatro.business.request;

public class CommodityDeleteRequest extends BaseRequest {
    CommodityDeleteRequest(RequestCallback callback) {
        super("/product/delete", null, callback);
    }

    public static CommodityDeleteRequest create(String productId, RequestCallback callback) {
        CommodityDeleteRequest request = new CommodityDeleteRequest(callback);
        request.put("merchantProductId", productId);
        return request;
    }
}
