package com.alvatro.business.observer;

import com.alvatro.business.bean.AccountBean;

/** Account events sent by AccountManager through ObserverRegistry. */
public interface AccountObserver {
    /** Not sent: an account saved locally (saveAccount, updateLogo) reaches observers as onAccountRefresh. */
    void onAccountUpdated(AccountBean account);

    /** The login was cleared. */
    void onAccountLogout(AccountBean account);

    /** A fresh account came from the server, or was saved locally. */
    void onAccountRefresh(AccountBean account);
}
