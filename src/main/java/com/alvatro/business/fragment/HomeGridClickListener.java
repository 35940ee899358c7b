/*
 * Routes taps on the home menu grid by position, 0 to 5, to the coupon flow, two MainTabActivity
 * tabs or three web pages, logging an analytics event for each. Other positions do nothing. Any
 * exception, such as a host that is not a MainTabActivity, is printed and swallowed.
 */
package com.alvatro.business.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.alvatro.business.account.AccountManager;
import com.alvatro.business.activity.MainTabActivity;
import com.alvatro.business.activity.WebViewActivity;
import com.alvatro.business.analytics.Analytics;
import com.alvatro.business.net.ApiUrls;
import com.alvatro.business.util.StringUtils;
import com.alvatro.business.util.ToastUtils;
import com.alvatro.multi.R;

class HomeGridClickListener implements AdapterView.OnItemClickListener {
	final HomeFragment homeFragment;

	HomeGridClickListener(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null account at position 0 also ends up in this catch.
		try {
			switch (position) {
			case 0:
				Analytics.getInstance().onEvent("1003", "11_1_0_1_0");
                // Sending coupons needs a merchant name; without one, only a hint toast appears.
                if (StringUtils.isEmpty(AccountManager.getInstance().getAccount().getMerchantName())) {
                    ToastUtils.showMerchantInfoHint(homeFragment.getActivity());
                } else {
                    //发优惠券
                    ((MainTabActivity) homeFragment.getActivity()).onSendCouponClick();
                }
				break;

			// Positions 1 and 2 switch the host's tabs to indices 0 and 3.
			case 1:
				Analytics.getInstance().onEvent("1003", "12_0_0_0_4");
				((MainTabActivity) homeFragment.getActivity()).checkTab(0);
				break;
			case 2:
				((MainTabActivity) homeFragment.getActivity()).checkTab(3);
				Analytics.getInstance().onEvent("1003", "12_0_0_0_2");
				break;
			case 3:
				WebViewActivity.launch(homeFragment.getActivity(), "口碑", ApiUrls.reputationUrl);
				Analytics.getInstance().onEvent("1003", "12_0_0_0_1");
				break;
            case 4:
                WebViewActivity.launch(homeFragment.getActivity(), "", ApiUrls.toolPageUrl);
                Analytics.getInstance().onEvent("1003", "12_1_0_0_0");
                // Set after opening the tool page, so HomeFragment reloads its merchant numbers on
                // the next onResume.
                homeFragment.needRefresh = true;
                break;
			case 5:
				WebViewActivity.launch(homeFragment.getActivity(), homeFragment.getString(R.string.user_home_page), ApiUrls.userHomePageUrl);
                Analytics.getInstance().onEvent("1003", "14_1_0_2_0");
				break;

			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
