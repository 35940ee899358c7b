/*
 * Backs a ViewPager with one new ImageView per page, created in instantiateItem and removed in
 * destroyItem; the view itself is the page key. Images come from setImages and load through
 * ImageGridAdapter3.load, so URLs and file paths both work.
 */
package com.alvatro.business.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvatro.business.bean.ImageBean;
import com.alvatro.business.util.DisplayUtil;
import com.alvatro.multi.R;

import java.util.List;

/**
 * One full-screen page per image, remote or local, shown whole (centerInside).
 */
public class ImagePagerAdapter extends PagerAdapter {
    Context context;
    List<ImageBean> images;
    /**
     * Screen size in pixels, the decode bound for each page.
     */
    int width, height;

    public ImagePagerAdapter(Context context) {
        this.context = context;
        width = DisplayUtil.getScreenWidth(context);
        height = DisplayUtil.getScreenHeight(context);
    }

    /**
     * Does not notify; callers must call notifyDataSetChanged.
     */
    public void setImages(List<ImageBean> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        // Zero pages until setImages.
        return images == null ? 0 : images.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt on every notify, so a deleted image disappears.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // Uses the full image URL, resized to fit the screen without cropping.
        ImageGridAdapter3.load(context, images.get(position).getImageUrl()).resize(width, height)
                .centerInside().placeholder(R.mipmap.uhui_default).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
