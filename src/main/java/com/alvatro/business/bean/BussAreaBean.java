/*
 * Holds one business district's id and name; Serializable so it can be returned in a result
 * Intent.
 */
package com.alvatro.business.bean;

import java.io.Serializable;

public class BussAreaBean implements Serializable {
    String bussAreaId;
    String bussAreaName;

    public String getBussAreaId() {
        return bussAreaId;
    }

    public String getBussAreaName() {
        return bussAreaName;
    }
}
