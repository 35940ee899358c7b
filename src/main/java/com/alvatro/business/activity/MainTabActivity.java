/*
 * Main five-tab screen: a RadioGroup of bar buttons picks which of five fragments is visible in
 * one content container, each added once under its class name as tag and afterwards only shown or
 * hidden. It registers as an AccountObserver, returning to login on logout and refreshing the home
 * tab's title on refresh. Back returns to the home tab (index 2), where two presses within four
 * seconds exit the process, and market editor results are passed back to the market list.
 */
package com.alvatro.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alvatro.business.account.AccountManager;
import com.alvatro.business.bean.AccountBean;
import com.alvatro.business.bean.MarketInfoBean;
import com.alvatro.business.common.UhuiApplication;
import com.alvatro.business.fragment.AccountFragment;
import com.alvatro.business.fragment.CouponListFragment;
import com.alvatro.business.fragment.CouponTabFragment;
import com.alvatro.business.fragment.ConfirmDialog;
import com.alvatro.business.fragment.FansTabFragment;
import com.alvatro.business.fragment.HomeFragment;
import com.alvatro.business.fragment.MarketListFragment;
import com.alvatro.business.analytics.Analytics;
import com.alvatro.business.util.KeyboardUtils;
import com.alvatro.business.util.LayoutHelper;
import com.alvatro.business.observer.AccountObserver;
import com.alvatro.multi.R;

import java.util.Date;

public class MainTabActivity extends FragmentActivity implements View.OnClickListener, AccountObserver {
    /**
     * Request code shared with MarketDetailsActivity.launch; onActivityResult matches it to remove
     * an item from the market list.
     */
    public static int marketRequestCode = 0;
    /**
     * Request code used when onSendCouponClick starts SendCouponActivity.
     */
    public static int sendCouponRequestCode = 1;
    LayoutHelper layoutHelper;

    /**
     * Tab fragments in bar order: market list, coupons, home, fans, account; index 2 is home,
     * which this class casts to HomeFragment.
     */
    Fragment[] tabFragments = new Fragment[5];
    /**
     * Button ids aligned by index with tabFragments and tabClassNames.
     */
    int[] tabButtonIds = new int[] { R.id.bar1, R.id.bar2, R.id.bar3, R.id.bar4, R.id.bar5 };
    RadioButton[] tabButtons = new RadioButton[5];
    /**
     * Fragment tags: each tab is added under its class name, so the tags survive recreation and
     * onCreate can find the tabs again.
     */
    String[] tabClassNames = new String[] { MarketListFragment.class.getName(), CouponListFragment.class.getName(),
            HomeFragment.class.getName(), FansTabFragment.class.getName(), AccountFragment.class.getName() };
    /**
     * Index of the visible tab, set only by a successful switchTab; onKeyDown checks it for home.
     */
    int currentTab;
    /**
     * Time in ms of the last back press on the home tab; 0 until the first one.
     */
    long lastBackPressTime = 0;

    /**
     * 启用切换到某一个Tab
     */
    void switchTab(int index) {
        try {
            // A tab is added only the first time it is chosen; later calls only show and hide, so
            // each fragment keeps its view and state.
            if (getSupportFragmentManager().findFragmentByTag(tabClassNames[index]) == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.content, tabFragments[index], tabClassNames[index]).commit();
            }
            // Hides every other tab already in the manager; each change is its own commit and
            // commits run later, which is why a tab added just above is shown by its own
            // transaction below.
            for (int i = 0; i < tabFragments.length; i++) {
                if (getSupportFragmentManager().findFragmentByTag(tabClassNames[i]) != null) {
                    if (i != index) {
                        getSupportFragmentManager().beginTransaction().hide(tabFragments[i]).commit();
                    }
                }
            }
            getSupportFragmentManager().beginTransaction().show(tabFragments[index]).commit();
            currentTab = index;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkTab(int index) {
        // Selects a tab by checking its bar button rather than calling switchTab, so the group's
        // check listener sees the change; index must be 0..4.
        tabButtons[index].setChecked(true);
    }

    @Override
    public void onAccountUpdated(AccountBean account) {
    }

    @Override
    public void onAccountLogout(AccountBean accountBean) {
        Intent intent = new Intent(this, LoginActivity.class);
        // Clearing the task keeps back from returning to the tabs after logout.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onAccountRefresh(AccountBean accountBean) {
        // Relies on slot 2 holding the HomeFragment created or restored in onCreate.
        HomeFragment homeFragment = (HomeFragment) tabFragments[2];
        homeFragment.postTitleUpdate();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The observer stays registered until onDetachedFromWindow removes it.
        AccountManager.getInstance().registerObserver(this);
        if (savedInstanceState != null) {
            // After recreation the fragment manager already holds the tabs, so they are looked up
            // by tag; a tab never added comes back null and is created below.
            tabFragments[0] = getSupportFragmentManager().findFragmentByTag(tabClassNames[0]);
            tabFragments[1] = getSupportFragmentManager().findFragmentByTag(tabClassNames[1]);
            tabFragments[2] = getSupportFragmentManager().findFragmentByTag(tabClassNames[2]);
            tabFragments[3] = getSupportFragmentManager().findFragmentByTag(tabClassNames[3]);
            tabFragments[4] = getSupportFragmentManager().findFragmentByTag(tabClassNames[4]);
        }
        // Fresh instances fill any slot not restored; they reach the fragment manager only later,
        // through switchTab.
        if (tabFragments[0] == null) tabFragments[0] = MarketListFragment.create();
        if (tabFragments[1] == null) tabFragments[1] = CouponTabFragment.newInstance();
        if (tabFragments[2] == null) tabFragments[2] = HomeFragment.newInstance();
        if (tabFragments[3] == null) tabFragments[3] = FansTabFragment.newInstance();
        if (tabFragments[4] == null) tabFragments[4] = AccountFragment.newInstance();

        for (int i = 0; i < tabButtonIds.length; i++) {
            tabButtons[i] = (RadioButton) findViewById(tabButtonIds[i]);
        }

        RadioGroup radioGrop = (RadioGroup) findViewById(R.id.radioGrop);
        radioGrop.setOnCheckedChangeListener(new TabCheckListener(this));
        // Checking home selects the starting tab through the group listener, so this must come
        // after that listener is set.
        tabButtons[2].setChecked(true);
        // Further start-up work runs on the main thread after onCreate returns, and another task
        // two seconds later; both are given this activity.
        UhuiApplication.postOnMain(new MainTabInitializer(this));
        UhuiApplication.postOnMainDelayed(new MainTabStartupTask(this), 2000);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AccountManager.getInstance().unregisterObserver(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (currentTab == 2) {
                Date date = new Date();
                long currentTime = date.getTime();
                // Presses less than 4000 ms apart exit the process: at 10.0 s and 13.5 s it exits,
                // at 10.0 s and 14.0 s the second press only restarts the timer and shows the
                // toast again.
                if (currentTime - lastBackPressTime < 4000) {
                    System.exit(0);
                } else {
                    this.lastBackPressTime = currentTime;
                    Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                }
            } else {
                // On any other tab back switches to home instead of leaving.
                tabButtons[2].setChecked(true);
            }
            // Back is always consumed here, so the back key never finishes this activity by
            // default.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().trackPageResume();
    }

    public void onSendCouponClick() {
        // With a selected coupon page the coupon tab opens sending itself; otherwise
        // SendCouponActivity is started for a result.
        if (((CouponTabFragment) tabFragments[1]).getSelectedPage() != null) {
            ((CouponTabFragment) tabFragments[1]).openSendCoupon();
        } else {
            startActivityForResult(new Intent(this, SendCouponActivity.class), sendCouponRequestCode);
        }
    }

    public void refreshMainRoot() {
        layoutHelper.show(R.id.main_root, true);
    }

    public void showUpgradeNotice() {
        // Only warns when a package named com.alvatro.business is also installed.
        if (KeyboardUtils.isInstalled(this, "com.alvatro.business")) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.show();
            dialog.contentView.setText("您安装了俩款多点营销，请卸掉旧版");
            dialog.confirmView.setOnClickListener(new UninstallClickListener(this, dialog));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data are handled; for marketRequestCode a missing
        // "data" extra passes null to removeItem.
        if (RESULT_OK == resultCode && data != null) {
            if (marketRequestCode == requestCode) {
                MarketInfoBean marketInforBean = null;
                if (data.getSerializableExtra("data") != null) {
                    marketInforBean = (MarketInfoBean) data.getSerializableExtra("data");
                }
                MarketListFragment fragment = (MarketListFragment) tabFragments[0];
                fragment.removeItem(marketInforBean);
            }

        }
    }
}
