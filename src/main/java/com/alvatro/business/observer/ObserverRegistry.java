/*
 * One shared registry holds observers of any type. Each notify method walks the list and calls
 * only the objects that implement its interface, so one object registered once can receive both
 * kinds of event.
 */
package com.alvatro.business.observer;

import com.alvatro.business.bean.AccountBean;
import com.alvatro.business.bean.ImageFloderBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps any registered object and hands each event to those implementing the matching
 * interface (AccountObserver, ImageLoadCallback).
 */
public class ObserverRegistry {
    public static final int ACCOUNT_LOGOUT = 1;
    public static final int ACCOUNT_REFRESH = 2;
    static final ObserverRegistry instance = new ObserverRegistry();
    /**
     * A CopyOnWriteArrayList lets an observer register or unregister from inside a callback,
     * because a running loop keeps walking the snapshot taken when it started.
     */
    final List<Object> observers = new CopyOnWriteArrayList<Object>();

    public static ObserverRegistry getInstance() {
        return instance;
    }

    /**
     * Duplicates are skipped by equals, so registering twice still gives one call per event.
     */
    public void registerObserver(Object observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(Object observer) {
        observers.remove(observer);
    }

    /** event is ACCOUNT_LOGOUT or ACCOUNT_REFRESH. */
    public void notifyAccount(int event, AccountBean account) {
        for (Object o : observers) {
            if (o instanceof AccountObserver) {
                AccountObserver observer = (AccountObserver) o;
                // Any event value other than ACCOUNT_LOGOUT, not just ACCOUNT_REFRESH, ends up in
                // onAccountRefresh.
                if (event == ACCOUNT_LOGOUT) {
                    observer.onAccountLogout(account);
                } else {
                    observer.onAccountRefresh(account);
                }
            }
        }
    }

    public void notifyImagesLoaded(List<ImageFloderBean> folders, List<String> images) {
        for (Object o : observers) {
            if (o instanceof ImageLoadCallback) {
                ((ImageLoadCallback) o).onImagesLoaded(folders, images);
            }
        }
    }
}
