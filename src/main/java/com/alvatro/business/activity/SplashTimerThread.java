/*
 * Waits splashDelay ms on its own monitor; the finally block calls enterNextScreen whether the
 * wait times out, is notified or is interrupted.
 */
package com.alvatro.business.activity;

/**
 * 延迟一定的时间跳转到下一页面
 * 
 */
class SplashTimerThread extends Thread {
    final SplashScreenActivity activity;

    SplashTimerThread(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            synchronized (this) {
                wait(activity.splashDelay);
            }
        } catch (InterruptedException ex) {
            return;
        } finally {
            activity.enterNextScreen();
        }
    }
}
