package com.alvatro.business.bean;

/**
 * A geographic point given as longitude and latitude doubles.
 */
public class LocationBean {
    double lng;
    double lat;

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }
}
