/*
 * One area: its region code, its name and its parent's name. It is Serializable so
 * CitySelectListener can return it under "city" in a result Intent.
 */
package com.alvatro.business.bean;

import java.io.Serializable;

public class CityAreaBean implements Serializable {
    String regionCode;
    String cityAreaName;
    String parentName;

    public String getRegionCode() {
        return regionCode;
    }

    public String getCityAreaName() {
        return cityAreaName;
    }

    public String getParentName() {
        return parentName;
    }
}
