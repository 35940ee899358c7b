package com.alvatro.business.bean;

/**
 * One slide: a title, an image URL and the URL it links to.
 */
public class SliderBean {
    String title;
    String imageUrl;
    String linkUrl;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
