package com.alvatro.business.bean;

import java.util.List;

/**
 * Groups a city's name with its list of areas; unlike its areas, the city itself is not
 * Serializable.
 */
public class CityBean {
    String cityName;
    List<CityAreaBean> cityAreaList;

    public String getCityName() {
        return cityName;
    }

    public List<CityAreaBean> getCityAreaList() {
        return cityAreaList;
    }
}
