/*
 * Describes one product by its id, an image view URL and an introduction text. Every field has a
 * setter, so code can build an instance as well as read one. Serializable, so it can travel inside
 * an Intent or Bundle.
 */
package com.alvatro.business.bean;

import java.io.Serializable;

public class CommodityBean implements Serializable {
    String merchantProductId;
    String imageUrlView;
    String introduce;

    public String getMerchantProductId() {
        return merchantProductId;
    }

    public void setMerchantProductId(String merchantProductId) {
        this.merchantProductId = merchantProductId;
    }

    public String getImageUrlView() {
        return imageUrlView;
    }

    public void setImageUrlView(String imageUrlView) {
        this.imageUrlView = imageUrlView;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
