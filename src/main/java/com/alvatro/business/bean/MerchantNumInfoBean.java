package com.alvatro.business.bean;

/**
 * Summary figures for a merchant: fan, sales and visit counts and a praise percentage, all kept as
 * strings and shown as given, plus a flag for whether a message is waiting.
 */
public class MerchantNumInfoBean {
    String fansCount;
    String salesCount;
    String visitCount;
    String praisePercent;
    boolean hasMessage;

    public String getFansCount() {
        return fansCount;
    }

    public String getSalesCount() {
        return salesCount;
    }

    public String getVisitCount() {
        return visitCount;
    }

    public String getPraisePercent() {
        return praisePercent;
    }

    public boolean isHasMessage() {
        return hasMessage;
    }
}
