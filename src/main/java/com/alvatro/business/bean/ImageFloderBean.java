package com.alvatro.business.bean;

/**
 * Describes one image folder: its directory, the path of its first image, a name and an image
 * count. Each field has a getter and a setter so code can fill it in step by step.
 */
public class ImageFloderBean {
    String dir;
    String firstImagePath;
    String name;
    /**
     * A plain int that stays 0 until it is set.
     */
    int count;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
