/*
 * Tap listener that wakes the waiting timer thread early; notifyAll needs the thread's monitor,
 * hence the synchronized block.
 */
package com.alvatro.business.activity;

import android.view.View;

/**
 * 启动界面跳过监听
 * 
 */
class SplashSkipListener implements View.OnClickListener {

	final SplashScreenActivity activity;

	SplashSkipListener(SplashScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		synchronized (activity.timerThread) {
			activity.timerThread.notifyAll();
		}
	}
}
