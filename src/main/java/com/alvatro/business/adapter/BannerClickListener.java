/*
 * Click listener shared by the banner pages; each page's tag gives the slide position it asks
 * BannerPagerAdapter for.
 */
package com.alvatro.business.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alvatro.business.activity.WebViewActivity;
import com.alvatro.business.bean.SliderBean;
import com.alvatro.business.util.StringUtils;

/**
 * Opens the tapped slide's link: web links in WebViewActivity under the slide's title, any other
 * link (tel:, market:, ...) with ACTION_VIEW. A slide without a link does nothing.
 */
class BannerClickListener implements View.OnClickListener {
    final BannerPagerAdapter adapter;

    BannerClickListener(BannerPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must hold an Integer position, or the cast fails.
        SliderBean slide = adapter.getSlide((Integer) v.getTag());
        if (slide == null || StringUtils.isEmpty(slide.getLinkUrl())) {
            return;
        }
        String link = slide.getLinkUrl();
        Intent intent;
        // The prefix test also takes https links.
        if (link.startsWith("http")) {
            intent = new Intent(v.getContext(), WebViewActivity.class);
            // Extras key_web_url and title carry the link and the slide's title.
            intent.putExtra("key_web_url", link);
            intent.putExtra("title", slide.getTitle());
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        }
        // The pages hold the application context, so the activity starts in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A link no app can open makes startActivity throw, e.g. ActivityNotFoundException; it is
        // printed and the tap does nothing.
        try {
            v.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
