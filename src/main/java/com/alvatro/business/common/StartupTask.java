/*
 * Refreshes the stored account by requesting it again with its saved ticket.
 */
package com.alvatro.business.common;

import com.alvatro.business.account.AccountManager;
import com.alvatro.business.bean.AccountBean;

/** Runs shortly after start: the stored account, if any, is fetched again from the server. */
public class StartupTask implements Runnable {
    final UhuiApplication app;

    public StartupTask(UhuiApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
        AccountBean account = AccountManager.getInstance().getAccount();
        // With no stored account nothing is requested, so a start without an account sends
        // nothing.
        if (account != null) {
            AccountManager.getInstance().requestAccount(account.getTicket());
        }
    }
}
