/*
 * Feeds the publish screen's image grid with square 83.5 dp cells, the add cell taking the
 * position after the last image. The list is held by reference, so after the caller changes it a
 * notify redraws the grid.
 */
package com.alvatro.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvatro.business.bean.ImageBean;
import com.alvatro.business.util.DisplayUtil;
import com.alvatro.multi.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.List;

/**
 * Publish grid: the market's images, then an add cell at position size while fewer than six.
 */
public class ImageGridAdapter3 extends BaseAdapter {
    static final int MAX = 6;
    Context context;
    List<ImageBean> images;
    int size;

    public ImageGridAdapter3(Context context, List<ImageBean> images) {
        this.context = context;
        this.images = images;
        size = DisplayUtil.dip2px(context, 83.5);
    }

    /** Remote images load by URL, chosen or captured ones from their file path. */
    static RequestCreator load(Context context, String path) {
        // Only the "http" prefix is tested, which also matches https; anything else is read as a
        // file path.
        return path.startsWith("http") ? Picasso.with(context).load(path)
                : Picasso.with(context).load(new File(path));
    }

    @Override
    public int getCount() {
        // 3 images give 4 cells, the last one the add cell; at 6 there is no add cell.
        return images.size() < MAX ? images.size() + 1 : images.size();
    }

    @Override
    public Object getItem(int position) {
        // null marks the add cell for callers.
        return position < images.size() ? images.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (position < images.size()) {
            // The grid loads the thumbnail, not the full image URL.
            load(context, images.get(position).getThumbnailView()).resize(size, size).centerCrop()
                    .placeholder(R.mipmap.uhui_default).into(imageView);
        } else {
            // Stops a pending image load on a reused view so it cannot cover the add icon.
            Picasso.with(context).cancelRequest(imageView);
            imageView.setImageResource(R.mipmap.tian_jia_zhao_pian);
        }
        return imageView;
    }
}
