/*
 * Compares the stored guide version with the app's version code, then stores the current version
 * code.
 */
package com.alvatro.business.common;

import com.alvatro.business.util.KeyboardUtils;
import com.alvatro.business.util.PrefsUtils;

/**
 * Start-up work run in the background. It sets UhuiApplication.showGuide, which makes the splash
 * screen show the guide pages, on the first start of this version, and records that version as
 * seen, so a later run (after the splash) clears the flag again.
 */
public class InitTask implements Runnable {
    final UhuiApplication app;

    public InitTask(UhuiApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
        int versionCode = KeyboardUtils.getVersionCode(app);
        // Example: a stored 0 (nothing saved yet) against version 12 gives true, and a stored 12
        // against version 12 gives false.
        UhuiApplication.showGuide = PrefsUtils.getInt(app, "guideVersion", 0) != versionCode;
        // Written on every run, so the next run reads this version back.
        PrefsUtils.putInt(app, "guideVersion", versionCode);
    }
}
