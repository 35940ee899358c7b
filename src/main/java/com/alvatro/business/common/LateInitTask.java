/*
 * Checks the application's config and asks for it again when it is missing.
 */
package com.alvatro.business.common;

/** Runs a while after start: fetches the config again if the first fetch brought none. */
public class LateInitTask implements Runnable {
    final UhuiApplication app;

    public LateInitTask(UhuiApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
        // A version code of 0 counts as no config, because an unset int field is 0.
        if (app.config == null || app.config.getVersionCode() == 0) {
            app.fetchConfig();
        }
    }
}
