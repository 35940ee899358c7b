/*
 * Holds an image's id, URL and thumbnail URL, and can write them to a Parcel and read them back.
 */
package com.alvatro.business.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An uploaded image (imageUrl starts with "http") or a local file path. Parcelable for the image
 * browser; Serializable because MarketInfoBean carries a list of them through Intents.
 */
public class ImageBean implements Parcelable, Serializable {
    String imageId;
    String imageUrl;
    String thumbnailView;

    /**
     * Public no-argument constructor for code that builds an image and then sets its URL and
     * thumbnail.
     */
    public ImageBean() {
    }

    /**
     * Reads the three strings in the same order writeToParcel writes them; changing one order
     * without the other would swap fields.
     */
    ImageBean(Parcel in) {
        imageId = in.readString();
        imageUrl = in.readString();
        thumbnailView = in.readString();
    }

    public String getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbnailView() {
        return thumbnailView;
    }

    public void setThumbnailView(String thumbnailView) {
        this.thumbnailView = thumbnailView;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so there are no content flags to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageId);
        dest.writeString(imageUrl);
        dest.writeString(thumbnailView);
    }

    /**
     * Parcelable needs this to rebuild single instances and arrays of them from a Parcel.
     */
    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel in) {
            return new ImageBean(in);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };
}
