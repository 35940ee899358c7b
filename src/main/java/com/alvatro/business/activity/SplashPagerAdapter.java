/*
 * Pages the splash images held in SplashScreenActivity.splashImages, inflating one ImageView per
 * page. Only the last page gets a SplashSwipeListener, so a leftward swipe there moves on to the
 * next screen.
 */
package com.alvatro.business.activity;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alvatro.multi.R;

/**
 * 启动页面的适配器
 * 
 */
class SplashPagerAdapter extends PagerAdapter {
    final SplashScreenActivity activity;

    SplashPagerAdapter(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public int getCount() {
        // One page per image: 1 with the default array, 4 when the guide is shown.
        return activity.splashImages.length;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        ImageView imageView = (ImageView) inflater
                .inflate(R.layout.page_imageview_splash, null);
        imageView.setImageResource(activity.splashImages[position]);
        int count = activity.splashImages.length;
        // Only the final page attaches the swipe listener that leaves the splash.
        if (position == count - 1) {
            imageView.setOnTouchListener(new SplashSwipeListener(
                    this));
        }
        ((ViewPager) container).addView(imageView, 0);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View container, Object object) {
        // Pages are matched by identity because instantiateItem returns the ImageView itself as
        // the page key.
        return container == object;
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public void destroyItem(View container, int pos, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Parcelable saveState() {
        // No state is saved, so restoreState has nothing to restore.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
