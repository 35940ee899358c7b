/*
 * Sets HomeFragment's title to the app name, a hyphen and the account's category name. When run,
 * it skips the update if the fragment is detached, the title is unbound, or the account or its
 * category is missing.
 */
package com.alvatro.business.fragment;

import com.alvatro.business.account.AccountManager;
import com.alvatro.business.util.StringUtils;
import com.alvatro.multi.R;

class HomeTitleRunnable implements Runnable {
	final HomeFragment homeFragment;

	HomeTitleRunnable(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void run() {
		if (homeFragment.getActivity() != null && homeFragment.titleText != null
				&& AccountManager.getInstance().getAccount() != null
				&& !StringUtils.isEmpty(AccountManager.getInstance().getAccount().getCategoryName())) {
			homeFragment.titleText.setText((new StringBuilder())
					.append(homeFragment.getString(R.string.app_name)).append("-")
					.append(AccountManager.getInstance().getAccount().getCategoryName())
					.toString());
		}
	}
}
