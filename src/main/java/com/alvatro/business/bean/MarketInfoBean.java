/*
 * One market entry: its text, validity dates, shelf state, an expiry flag, praise, read and share
 * counts, and its images.
 */
package com.alvatro.business.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One market entry. Dates are "yyyy/MM/dd" (read with Date.parse). enabled is "1" while the entry
 * is on the shelf and "0" once it is taken down; it goes back to the server as the publish type.
 */
public class MarketInfoBean implements Serializable {
    String salesId;
    String content;
    String startDate;
    String endDate;
    String enabled;
    boolean expire;
    int praiseCount;
    int readCount;
    int shareCount;
    /**
     * ImageBean is Serializable, so the whole entry, images included, can go into an Intent.
     */
    List<ImageBean> salesImageList;

    public String getSalesId() {
        return salesId;
    }

    public String getContent() {
        return content;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * Gives the raw string, while isEnabled turns it into a flag.
     */
    public String getEnabled() {
        return enabled;
    }

    /**
     * "1".equals makes a null value give false instead of throwing; any value other than "1"
     * counts as taken down.
     */
    public boolean isEnabled() {
        return "1".equals(enabled);
    }

    public boolean isExpire() {
        return expire;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public List<ImageBean> getSalesImageList() {
        return salesImageList;
    }
}
