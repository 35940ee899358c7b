/*
 * Runnable that, when run, creates a LayoutHelper for the activity and stores it in the activity's
 * layoutHelper field.
 */
package com.alvatro.business.activity;

import com.alvatro.business.util.LayoutHelper;

/**
 * 初始化LayoutHelper
 * 
 */
class MainTabInitializer implements Runnable {

    final MainTabActivity activity;

    MainTabInitializer(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.layoutHelper = new LayoutHelper(activity);
    }
}
