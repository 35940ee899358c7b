/*
 * Maps the checked bottom-bar radio button to tab index 0 to 4 in MainTabActivity and logs
 * analytics event 1003 with a code for each tab.
 */
package com.alvatro.business.activity;

import android.widget.RadioGroup;

import com.alvatro.business.analytics.Analytics;
import com.alvatro.business.fragment.HomeFragment;
import com.alvatro.multi.R;

/**
 * 选择Tab触发
 * 
 */
class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final MainTabActivity tabActivity;

    TabCheckListener(MainTabActivity tabActivity) {
        this.tabActivity = tabActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids not listed are ignored, leaving the current tab unchanged.
        switch (checkedId) {
            case R.id.bar1:
                tabActivity.switchTab(0);
                Analytics.getInstance().onEvent("1003","10_0_0_0_0");
                break;
            case R.id.bar2:
                tabActivity.switchTab(1);
                Analytics.getInstance().onEvent("1003","11_0_0_0_0");
                break;
            case R.id.bar3:
                // The third tab also reloads merchant info, so tabFragments[2] must be a
                // HomeFragment or the cast throws ClassCastException.
                tabActivity.switchTab(2);
                ((HomeFragment)tabActivity.tabFragments[2]).loadMerchantInfo();
                Analytics.getInstance().onEvent("1003","12_0_0_0_0");
                break;
            case R.id.bar4:
                tabActivity.switchTab(3);
                Analytics.getInstance().onEvent("1003","13_0_0_0_0");
                break;
            case R.id.bar5:
                tabActivity.switchTab(4);
                Analytics.getInstance().onEvent("1003","14_0_0_0_0");
                break;
        }
    }
}
