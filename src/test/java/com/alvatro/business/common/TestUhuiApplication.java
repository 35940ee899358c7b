/*
 * Test application that Robolectric builds fresh for each test; the static server outlives them,
 * so it starts once on port 0, and each instance then points both server URLs at it and fetches
 * the config.
 */
package com.alvatro.business.common;

import stub.StubServer;

/**
 * Robolectric's test application (found by name beside UhuiApplication): the app as it starts,
 * pointed at the stand-in server of stubs/, started once on a free port.
 */
public class TestUhuiApplication extends UhuiApplication {
    public static StubServer server;

    @Override
    public void onCreate() {
        if (server == null) {
            server = StubServer.start(0);
        }
        super.onCreate();
        // Set after super.onCreate(), so these values replace whatever it stored before
        // fetchConfig() uses them.
        serverUrl = backupServerUrl = "https://127.0.0.1:" + server.port();
        fetchConfig();
    }
}
