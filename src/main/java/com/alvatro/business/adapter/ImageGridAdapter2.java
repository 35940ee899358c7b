/*
 * Shows the chooser grid from a list of names or paths plus a leading camera cell, all square
 * cells a third of the screen wide. The adapter is every cell's click listener, and each bind sets
 * the cell's tag: null for the camera, the full path for an image. Selection lives in the static
 * FileUtils.selectedPaths, not here, so checks survive setData when another folder is shown.
 */
package com.alvatro.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvatro.business.util.DisplayUtil;
import com.alvatro.business.util.FileUtils;
import com.alvatro.business.util.ToastUtils;
import com.alvatro.multi.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * Chooser grid: a camera cell at position 0, then the images of the current folder. Tapping an
 * image checks or unchecks it in FileUtils.selectedPaths, at most maxCount of them; the camera cell
 * takes a photo for ImageChooseActivity (request 1).
 */
public class ImageGridAdapter2 extends BaseAdapter implements View.OnClickListener {
    Context context;
    List<String> images;
    /** Folder of bare file names, or "" when the entries are full paths. */
    String dir;
    /**
     * Upper bound on FileUtils.selectedPaths, checked only when adding.
     */
    int maxCount;
    int size;

    public ImageGridAdapter2(Context context, List<String> images, String dir, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
        setData(images, dir);
        // Three square cells per row.
        size = DisplayUtil.getScreenWidth(context) / 3;
    }

    /**
     * Does not notify; the caller calls notifyDataSetChanged.
     */
    public void setData(List<String> images, String dir) {
        this.images = images;
        this.dir = dir;
    }

    @Override
    public int getCount() {
        // One extra for the camera cell, so an empty folder still shows it.
        return images.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : path(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Image positions start at 1: position 1 is images[0], joined to dir as dir/name unless dir is
     * empty.
     */
    private String path(int position) {
        String name = images.get(position - 1);
        return dir.length() == 0 ? name : dir + "/" + name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image_choose, parent, false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            // Set once on creation; onClick tells cells apart by the tag set on each bind.
            convertView.setOnClickListener(this);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.item_choose_image);
        ImageView check = (ImageView) convertView.findViewById(R.id.item_choose_check);
        if (position == 0) {
            convertView.setTag(null);
            // Cancels a load still pending from the cell's earlier use, which would replace the
            // camera icon.
            Picasso.with(context).cancelRequest(image);
            image.setScaleType(ImageView.ScaleType.CENTER);
            image.setImageResource(android.R.drawable.ic_menu_camera);
            check.setVisibility(View.GONE);
        } else {
            String path = path(position);
            convertView.setTag(path);
            // Scale type is set in both branches because a cell may come back as either kind.
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Picasso.with(context).load(new File(path)).resize(size, size).centerCrop()
                    .placeholder(R.mipmap.uhui_default).into(image);
            check.setVisibility(View.VISIBLE);
            // Checks are drawn from the shared set, so selection shows again after scrolling or a
            // folder change.
            setChecked(check, FileUtils.selectedPaths.contains(path));
        }
        return convertView;
    }

    private void setChecked(ImageView check, boolean checked) {
        check.setImageResource(checked ? android.R.drawable.checkbox_on_background
                : android.R.drawable.checkbox_off_background);
    }

    @Override
    public void onClick(View v) {
        String path = (String) v.getTag();
        if (path == null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The photo is written to FileUtils.getCameraFile(); the context must be an Activity
            // to get request 1 back.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtils.getCameraFile()));
            ((Activity) context).startActivityForResult(intent, 1);
            return;
        }
        // The check is updated in place, without notifyDataSetChanged.
        ImageView check = (ImageView) v.findViewById(R.id.item_choose_check);
        // remove returns true when the path was checked, so a tap toggles, and unchecking works
        // even at the limit. With maxCount 9 and nine checked, tapping another image only shows
        // the toast.
        if (FileUtils.selectedPaths.remove(path)) {
            setChecked(check, false);
        } else if (FileUtils.selectedPaths.size() >= maxCount) {
            ToastUtils.show(context, "最多选择" + maxCount + "张图片");
        } else {
            FileUtils.selectedPaths.add(path);
            setChecked(check, true);
        }
    }
}
