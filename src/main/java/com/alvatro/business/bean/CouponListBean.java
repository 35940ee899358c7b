/*
 * Wraps one page of coupons returned for the coupon list.
 */
package com.alvatro.business.bean;

import java.util.List;

/**
 * One page of a list: first is true for the page at offset 0, last when no more items follow.
 */
public class CouponListBean {
    /**
     * Nothing here initialises it, so it stays null until it is filled.
     */
    List<CouponInfoBean> contents;
    boolean first;
    boolean last;

    public List<CouponInfoBean> getContents() {
        return contents;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isLast() {
        return last;
    }
}
