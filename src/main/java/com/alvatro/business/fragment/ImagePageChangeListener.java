/*
 * Forwards the image browser's page changes to the fragment's title.
 */
package com.alvatro.business.fragment;

import android.support.v4.view.ViewPager;

// Keeps the "(n/total)" title on the shown page.
class ImagePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final ImageBrowseFragment fragment;

    ImagePageChangeListener(ImageBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // Pager positions count from 0 and the title counts from 1, so page 0 shows as 1.
        fragment.updateTitle(position + 1);
    }
}
