/*
 * Posts the id, the image and the introduce text to /product/save with no result type.
 */
package com.alvatro.business.request;

/**
 * An empty id adds a product. image is Base64 image data, or the current image URL when it is unchanged.
 */
public class CommodityEditRequest extends BaseRequest {
    CommodityEditRequest(RequestCallback callback) {
        super("/product/save", null, callback);
    }

    /**
     * A null id is also sent as an empty value, so it adds a product just as an empty id does,
     * rather than editing one.
     */
    public static CommodityEditRequest create(String id, String image, String introduce, RequestCallback callback) {
        CommodityEditRequest request = new CommodityEditRequest(callback);
        request.put("merchantProductId", id);
        request.put("image", image);
        request.put("introduce", introduce);
        return request;
    }
}
