package com.alvatro.business.activity;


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
        // The update dialog appears only when a newer version is reported. The upgrade notice
        // appears in either case.
        if (KeyboardUtils.hasNewVersion()) {
            ToastUtils.showUpdateDialog(activity);
        }
        activity.showUpgradeNotice();
    }
}
