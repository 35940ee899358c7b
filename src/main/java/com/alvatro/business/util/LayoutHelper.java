/*
 * Holds a title, content, link and optional thumbnail for sharing. show() turns the current values
 * into a plain-text ACTION_SEND intent wrapped in a chooser. Unless shareApp is true,
 * setShareContent has to run before show(); otherwise the initial empty strings are sent.
 */
package com.alvatro.business.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.alvatro.business.common.UhuiApplication;
import com.alvatro.multi.R;

/**
 * The share panel of a screen. Its plain form is Android's ACTION_SEND chooser, shown over the
 * screen whose root is rootViewId (R.id.main_root or R.id.webViewRoot).
 */
public class LayoutHelper {
    final Context context;
    String title = "";
    String content = "";
    String link = "";
    /** Icon for shares; callers decode it once and keep it here. */
    Bitmap thumbImage;

    public LayoutHelper(Context context) {
        this(context, null);
    }

    public LayoutHelper(Context context, Bitmap thumbImage) {
        this.context = context;
        this.thumbImage = thumbImage;
    }

    public void setShareContent(String title, String content, String link) {
        this.title = title;
        this.content = content;
        this.link = link;
    }

    public Bitmap getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(Bitmap thumbImage) {
        this.thumbImage = thumbImage;
    }

    /**
     * Opens the panel. shareApp shares the app itself (its name and the download link of the
     * fetched config) instead of the content set last.
     */
    public void show(int rootViewId, boolean shareApp) {
        if (shareApp) {
            // shareApp overwrites the stored fields, so later calls with shareApp false also share
            // the app until setShareContent runs again.
            setShareContent(context.getString(R.string.app_name), context.getString(R.string.app_name),
                    UhuiApplication.getInstance().getConfig().getDownloadUrl());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        // Content and link are joined by one space into the text; when content is empty, the text
        // starts with that space.
        send.putExtra(Intent.EXTRA_TEXT, content + " " + link);
        context.startActivity(Intent.createChooser(send, title));
    }
}
