/*
 * Shows either a multi-page guide or a single splash image, then moves to the login or main
 * screen. With the guide, a pager with a dot indicator is shown and a swipe on its last page
 * leaves. Otherwise a SplashTimerThread waits splashDelay ms, and a tap wakes it early.
 * enterNextScreen is the exit used by the timer, the swipe and the back key.
 */
package com.alvatro.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ViewSwitcher;

import com.alvatro.business.account.AccountManager;
import com.alvatro.business.bean.AccountBean;
import com.alvatro.business.common.UhuiApplication;
import com.alvatro.business.widget.ViewPagerDot;
import com.alvatro.multi.R;

public class SplashScreenActivity extends Activity {
    AccountBean account;
    Thread timerThread;
    /**
     * Milliseconds the timer thread waits before leaving; 2000 means two seconds.
     */
    protected int splashDelay = 2000;
    int pageIndex = 0;
    ViewSwitcher viewSwitcher;
    int[] splashImages = new int[] {
            R.mipmap.splashscreen
    };
    ViewPagerDot dotIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash_screen);
        viewSwitcher = (ViewSwitcher)findViewById(R.id.vsSplash);
        dotIndicator = (ViewPagerDot)findViewById(R.id.details_dot);
        // Guide images replace the default before the adapter is created, because the adapter
        // reads the array length for its page count.
        if (UhuiApplication.shouldShowGuide()) {
            splashImages = new int[] {
                    R.mipmap.s1,
                    R.mipmap.s2,
                    R.mipmap.s3,
                    R.mipmap.s4
            };
        }
        ViewPager pager = (ViewPager)findViewById(R.id.vpSplash_page);

        pager.setAdapter(new SplashPagerAdapter(this));
        // Child 0 is the guide pager and child 1 the plain splash screen.
        if (UhuiApplication.shouldShowGuide()) {
            viewSwitcher.setDisplayedChild(0);
            dotIndicator.bindViewPager(pager,false);
        } else {
            viewSwitcher.setDisplayedChild(1);
            View screenView = findViewById(R.id.llsplashscreen);
            timerThread = new SplashTimerThread(SplashScreenActivity.this);
            timerThread.start();
            // 跳过广告
            screenView.setOnClickListener(new SplashSkipListener(this));
        }
        // 判断是否登录了
        account = AccountManager.getInstance().getAccount();
    }

    /**
     * 跳转到下一页面，如果没有登录，则跳转到登录页面
     *
     *
     */
    public void enterNextScreen() {
        // 已经跳转过则不再重复跳转
        if (isFinishing()) {
            return;
        }
        // A null account or any status other than 1 goes to login; for example, status 0 opens
        // LoginActivity.
        if (account == null || account.getStatus() != 1) {
            // 本地没有用户信息
            startActivity(new Intent(this,LoginActivity.class));
        } else {
            try {
                startActivity(new Intent(this,MainTabActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
        UhuiApplication.getInstance().initInBackground();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event triggers leaving, not key repeats; the event is still passed
        // to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            enterNextScreen();
        }
        return super.onKeyDown(keyCode, event);
    }

}
