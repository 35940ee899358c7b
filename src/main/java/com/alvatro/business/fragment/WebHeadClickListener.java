/*
 * Handles the web screen's header. The left button steps back in the page history or closes the
 * activity. The right button either drives message selection on the info page through JavaScript
 * or asks viewHelper to show the web view root.
 */
package com.alvatro.business.fragment;

import android.view.View;

import com.alvatro.business.analytics.Analytics;
import com.alvatro.business.net.ApiUrls;
import com.alvatro.business.widget.HeadView;
import com.alvatro.business.widget.HeadViewClickListener;
import com.alvatro.multi.R;

class WebHeadClickListener implements HeadViewClickListener {

    final WebViewFragment fragment;

    WebHeadClickListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick(View v) {
        fragment.goBackOrFinish();
    }

    @Override
    public void onRightClick(View v) {
        if (fragment.rawUrl.equalsIgnoreCase(ApiUrls.INFO_PAGE_URL)) {
            Analytics.getInstance().onEvent("1003",
                    "12_1_0_0_1");

            // The page receives the state as it was before this click. Afterwards 0 moves to 1 and
            // hides the right image, and later clicks toggle between 1 and 2, swapping the header
            // text between the two all_checked strings.
            fragment.webView.loadUrl("javascript:selectMessage("
                    + fragment.rightState + ")");
            if (fragment.rightState == 0) {
                fragment.rightState = 1;
                ((HeadView) fragment.headView).setRightImage(0);
                ((HeadView) fragment.headView)
                        .setRightText(fragment.getString(R.string.all_checked));
            } else if (fragment.rightState == 1) {
                ((HeadView) fragment.headView)
                        .setRightText(fragment.getString(R.string.all_checked_f));
                fragment.rightState = 2;
            } else if (fragment.rightState == 2) {
                ((HeadView) fragment.headView)
                        .setRightText(fragment.getString(R.string.all_checked));
                fragment.rightState = 1;
            }

        } else {
            fragment.viewHelper.show(R.id.webViewRoot, false);
            Analytics.getInstance().onEvent("1003",
                    "16_0_0_0_1");
        }
    }

}
