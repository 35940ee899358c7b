/*
 * Wraps one page of fans returned for the fans grid.
 */
package com.alvatro.business.bean;

import java.util.List;

/**
 * One page of a list: first is true for the page at offset 0, last when no more items follow.
 */
public class FansBean {
    /**
     * Nothing here initialises it, so it stays null until it is filled.
     */
    List<FansInfoBean> contents;
    boolean first;
    boolean last;

    public List<FansInfoBean> getContents() {
        return contents;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isLast() {
        return last;
    }
}
