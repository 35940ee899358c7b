/*
 * Routes taps on the market screen's image grid to one of two screens. Both are started from the
 * fragment with request code 1.
 */
package com.alvatro.business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alvatro.business.activity.ImageBrowseActivity;
import com.alvatro.business.activity.ImageChooseActivity;
import com.alvatro.business.bean.ImageBean;

import java.util.ArrayList;

// The add cell (at size, while fewer than six) picks more images; an image opens the browser.
// Both results reach MarketDetailsActivity.onActivityResult.
class ImageItemClickListener implements AdapterView.OnItemClickListener {
    final MarketPublishFragment fragment;

    ImageItemClickListener(MarketPublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        Intent intent;
        // The add cell sits one past the last image, so its position equals the list size: with
        // three images, position 3 opens the chooser and positions 0 to 2 open the browser.
        if (position == fragment.imageList.size()) {
            intent = new Intent(fragment.getActivity(), ImageChooseActivity.class);
            // The chooser gets the count of images already in the list.
            bundle.putInt("num", fragment.imageList.size());
        } else {
            intent = new Intent(fragment.getActivity(), ImageBrowseActivity.class);
            bundle.putString("source", "source_web");
            bundle.putParcelableArrayList("data", new ArrayList<ImageBean>(fragment.imageList));
            // The position lets the browser open on the tapped image within the passed list.
            bundle.putInt("position", position);
        }
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 1);
    }
}
