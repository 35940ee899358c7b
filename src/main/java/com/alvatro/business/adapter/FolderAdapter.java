/*
 * Feeds the folder list with one row per ImageFloderBean, drawing a mark only on selectedIndex.
 * setSelectedIndex moves the mark and redraws all rows. Thumbnails come through Picasso from each
 * folder's first image file, decoded square at 64 dp.
 */
package com.alvatro.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatro.business.bean.ImageFloderBean;
import com.alvatro.business.util.DisplayUtil;
import com.alvatro.multi.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * Image folders of the chooser's popup: first image, name, count, and a mark on the chosen one
 * (index 0, "all images", at first).
 */
public class FolderAdapter extends BaseAdapter {
    Context context;
    List<ImageFloderBean> folders;
    /**
     * Starts at 0, so the first folder is marked before any pick.
     */
    int selectedIndex;
    int size;

    public FolderAdapter(Context context, List<ImageFloderBean> folders) {
        this.context = context;
        this.folders = folders;
        // Thumbnails are decoded at this pixel size, not the image's own.
        size = DisplayUtil.dip2px(context, 64);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_folder, parent, false);
        }
        ImageFloderBean folder = folders.get(position);
        // Square centre crop at size; on a recycled row the new load replaces the old request on
        // the same ImageView, and the placeholder shows until it finishes.
        Picasso.with(context).load(new File(folder.getFirstImagePath())).resize(size, size).centerCrop()
                .placeholder(R.mipmap.uhui_default).into((ImageView) convertView.findViewById(R.id.item_folder_image));
        ((TextView) convertView.findViewById(R.id.item_folder_name)).setText(folder.getName());
        ((TextView) convertView.findViewById(R.id.item_folder_count)).setText(
                folder.getCount() + context.getString(R.string.zhang));
        // INVISIBLE keeps the check's space, so every row keeps one layout.
        convertView.findViewById(R.id.item_folder_check).setVisibility(
                position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
