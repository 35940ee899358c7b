/*
 * One coupon: its id, type, face value, scope, terms, remark, issued and collected counts,
 * validity dates, and the merchant's address and phone. It is Serializable, so
 * CouponItemClickListener can hand it to CouponInfoActivity under "data". Code outside this
 * package can set the type, content, range, terms, remark, total count and dates, but not the id,
 * collected count, address or phone, which only getters expose.
 */
package com.alvatro.business.bean;

import java.io.Serializable;

public class CouponInfoBean implements Serializable {
    String couponId;
    String couponType;
    /**
     * A float, so a fractional face value is kept rather than rounded.
     */
    float couponContent;
    String couponRange;
    String couponTerms;
    String remark;
    int totalCount;
    int collectCount;
    /**
     * Both dates are plain strings, and nothing in this class parses or checks them.
     */
    String startDate;
    String endDate;
    String merChantAdress;
    String merchantPhone;

    public String getCouponId() {
        return couponId;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public float getCouponContent() {
        return couponContent;
    }

    public void setCouponContent(float couponContent) {
        this.couponContent = couponContent;
    }

    public String getCouponRange() {
        return couponRange;
    }

    public void setCouponRange(String couponRange) {
        this.couponRange = couponRange;
    }

    public String getCouponTerms() {
        return couponTerms;
    }

    public void setCouponTerms(String couponTerms) {
        this.couponTerms = couponTerms;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getMerChantAdress() {
        return merChantAdress;
    }

    public String getMerchantPhone() {
        return merchantPhone;
    }
}
