package com.alvatro.business.activity;

import android.content.Context;

import com.alvatro.business.util.KeyboardUtils;
import com.alvatro.business.util.ToastUtils;

/**
 * 主界面的启动任务
 * 
 */
class MainTabStartupTask implements Runnable {

    final MainTabActivity activity;

    MainTabStartupTask(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The toast appears only while the keyboard is reported as showing. The upgrade notice
        // appears in either case.
        if (KeyboardUtils.isShowing()) {
            ToastUtils.show((Context) activity);
        }
        activity.showUpgradeNotice();
    }
}
