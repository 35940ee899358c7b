package com.alvatro.business.fragment;

import android.view.View;

import com.alvatro.business.activity.WebViewActivity;
import com.alvatro.business.analytics.Analytics;
import com.alvatro.business.net.ApiUrls;
import com.alvatro.business.widget.HeadViewClickListener;
import com.alvatro.multi.R;

/**
 * Header handler for AccountFragment: the left click opens userHomePageUrl in WebViewActivity,
 * and the right click does nothing.
 */
class UserHomeClickListener implements HeadViewClickListener {

	final AccountFragment parent;

	UserHomeClickListener(AccountFragment fragment) {
		parent = fragment;
	}

	@Override
	public void onLeftClick(View view) {
		WebViewActivity.launch(parent.getActivity(),
				parent.getString(R.string.user_home_page),
				ApiUrls.userHomePageUrl);
		Analytics.getInstance().onEvent("1003",
				"14_1_0_1_0");
	}

	@Override
	public void onRightClick(View view) {

	}

}
