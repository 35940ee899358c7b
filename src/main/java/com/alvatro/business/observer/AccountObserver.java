package com.alvatro.business.observer;

import com.alvatro.business.bean.AccountBean;

/** Account events sent by AccountManager through ObserverRegistry. */
public interface AccountObserver {
    /** The stored account was changed locally (saveAccount, updateLogo). */
    void onAccountUpdated(AccountBean account);

    /** The login was cleared. */
    void onAccountLogout(AccountBean account);

    /** A fresh account came from the server. */
    void onAccountRefresh(AccountBean account);
}
