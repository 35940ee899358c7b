/*
 * Supplies banner image pages to a ViewPager, each sized to screen width by a 180:480 height and
 * loaded by Picasso. setSlides copies the caller's list and, when looping, pads both ends so the
 * pager can wrap. getSlide gives the slide at a padded position. Each page view carries its
 * position as a tag for the shared click listener.
 */
package com.alvatro.business.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.alvatro.business.bean.SliderBean;
import com.alvatro.business.util.DisplayUtil;
import com.alvatro.multi.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  轮换广告适配器
 *  
 */
public class BannerPagerAdapter extends PagerAdapter {
    public static boolean loopEnabled = false;
    private Context context = null;
    private List<SliderBean> slides = null;
    View.OnClickListener clickListener = new BannerClickListener(this);

    public int screenWidth;
    public int bannerHeight;

    public boolean loop;

    public BannerPagerAdapter(Context context) {
        this.context = context.getApplicationContext();
        screenWidth = DisplayUtil.getScreenWidth(this.context);
        // Height keeps a 480:180 aspect; a 1080 px wide screen gives 1080*180/480 = 405 px.
        this.bannerHeight = screenWidth*180/480;
    }

    @Override
    public int getCount() {
        return slides != null ? slides.size() : 0;
    }

    @Override
    public int getItemPosition(Object item) {
        // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so new
        // slides replace old views.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setTag(position);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth,bannerHeight));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(clickListener);

        String imageUrl = slides.get(position).getImageUrl();
        Picasso.with(context).load(imageUrl).resize(screenWidth,bannerHeight).centerCrop().placeholder(R.mipmap.banner_default).into(imageView);

        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 设置广告图
     *
     * @param slides slides
     */
    public void setSlides(List<SliderBean> slides, boolean loop) {
        this.loop = loop;
        if (this.slides == null) {
            this.slides = new ArrayList<SliderBean>();
        } else {
            this.slides.clear();
        }
        this.slides.addAll(slides);

        // we add two dummy slides in the beginning and at the end to wrap around the slide transition
        if (this.slides.size() > 1 && loop) {
            // With loop and more than one slide, [A,B,C] becomes [C,A,B,C,A] and getCount is 5, so
            // the pager can wrap at both ends; otherwise, including a single slide with loop
            // requested, loop is turned off.
            this.slides.add(0, slides.get(slides.size() - 1));
            this.slides.add(slides.get(0));
        } else {
            // 如果只有一个广告去掉循环
            this.loop = false;
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public SliderBean getSlide(int position) {
        // Out-of-range positions, including any position while no slides are set, give null
        // instead of throwing.
        if(position<0 || position>= getCount()) {
            return null;
        }
        return slides.get(position);
    }
}
