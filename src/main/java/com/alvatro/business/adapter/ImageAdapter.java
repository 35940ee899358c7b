/*
 * Lists ImageBean URLs as plain ImageViews of a fixed width and height given by the caller in
 * pixels, loaded through Picasso.
 */
package com.alvatro.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvatro.business.bean.ImageBean;
import com.alvatro.multi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Store photo rows, each image cropped to the header slot's size.
 */
public class ImageAdapter extends BaseAdapter {
    Context context;
    List<ImageBean> images;
    int height, width;

    public ImageAdapter(Context context, List<ImageBean> images, int height, int width) {
        this.context = context;
        this.images = images;
        this.height = height;
        this.width = width;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only ImageViews are returned here, so a recycled view is one.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // Size and scale type are set once when the view is made; recycled views keep them.
            imageView.setLayoutParams(new AbsListView.LayoutParams(width, height));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Decoded at the cell size; loading into a reused view replaces its earlier request.
        Picasso.with(context).load(images.get(position).getImageUrl()).resize(width, height)
                .centerCrop().placeholder(R.mipmap.uhui_default).into(imageView);
        return imageView;
    }
}
