package com.alvatro.business.fragment;

import android.view.View;

import com.alvatro.business.activity.WebViewActivity;
import com.alvatro.business.analytics.Analytics;
import com.alvatro.business.net.UrlUtils;
import com.alvatro.business.widget.HeadViewClickListener;
import com.alvatro.multi.R;

/**
 * Header handler for AccountFragment: the primary click opens userHomePageUrl in WebViewActivity,
 * and the secondary click does nothing.
 */
class UserHomeClickListener implements HeadViewClickListener {

	final AccountFragment parent;

	UserHomeClickListener(AccountFragment fragment) {
		parent = fragment;
	}

	@Override
	public void onPrimaryClick(View view) {
		WebViewActivity.launch(parent.c(),
				parent.a(R.string.user_home_page),
				UrlUtils.userHomePageUrl);
		Analytics.getInstance().onEvent("1003",
				"14_1_0_1_0");
	}

	@Override
	public void onSecondaryClick(View view) {

	}

}
