/*
 * Keeps the merchant's code, ticket and account JSON in shared preferences and caches one
 * AccountBean parsed from that JSON. saveLogin stores the login and a bare account, then asks the
 * server, whose answer onRequestComplete stores. Every account written goes through store, which
 * puts the stored code and ticket on it. Observers in the shared ObserverRegistry hear
 * ACCOUNT_REFRESH from saveAccount, discardEdits and the server answer, and ACCOUNT_LOGOUT from
 * logout.
 */
package com.alvatro.business.account;

import android.content.Context;

import com.alvatro.business.bean.AccountBean;
import com.alvatro.business.common.UhuiApplication;
import com.alvatro.business.observer.AccountObserver;
import com.alvatro.business.observer.ObserverRegistry;
import com.alvatro.business.request.AccountRequest;
import com.alvatro.business.request.RequestCallback;
import com.alvatro.business.util.PrefsUtils;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

/**
 * The logged-in merchant: the login (merchant code, service ticket) and the AccountBean, kept in
 * shared preferences; observers hear of changes through ObserverRegistry.
 */
public class AccountManager implements RequestCallback {
    static final String KEY_CODE = "merchantCode";
    static final String KEY_TICKET = "ticket";
    static final String KEY_ACCOUNT = "account";
    static final AccountManager instance = new AccountManager();
    final Gson gson = new Gson();
    /**
     * One account object while the stored one stays the same, so screens share what a form writes into it
     * (the district list reads the merchant form's unsaved city) until discardEdits.
     */
    AccountBean account;
    /**
     * The JSON that account was parsed from; null makes the next getAccount parse whatever is
     * stored.
     */
    String accountJson;

    public static AccountManager getInstance() {
        return instance;
    }

    Context context() {
        return UhuiApplication.getAppContext();
    }

    public void registerObserver(AccountObserver observer) {
        ObserverRegistry.getInstance().registerObserver(observer);
    }

    public void unregisterObserver(AccountObserver observer) {
        ObserverRegistry.getInstance().unregisterObserver(observer);
    }

    /** The stored account, or null when nobody is logged in. Its status comes from the server (1: active). */
    public AccountBean getAccount() {
        String json = PrefsUtils.getString(context(), KEY_ACCOUNT, null);
        // A plain string comparison decides: equal JSON returns the cached object with any
        // in-memory edits, while different JSON, e.g. after store, builds a new object.
        if (json != null && !json.equals(accountJson)) {
            account = gson.fromJson(json, AccountBean.class);
            accountJson = json;
        }
        // With no stored JSON the cached object is kept but not returned.
        return json == null ? null : account;
    }

    public String getTicket() {
        // A missing key gives an empty string, not null, e.g. after logout.
        return PrefsUtils.getString(context(), KEY_TICKET, "");
    }

    public String getMerchantCode() {
        return PrefsUtils.getString(context(), KEY_CODE, "");
    }

    /** Stores a fresh login as an account holding only code and ticket, and asks the server for the rest. */
    public void saveLogin(String merchantCode, String ticket) {
        // Code and ticket go in first because store reads them back from the preferences.
        PrefsUtils.putString(context(), KEY_CODE, merchantCode);
        PrefsUtils.putString(context(), KEY_TICKET, ticket);
        AccountBean bean = new AccountBean();
        // The bare bean makes getAccount non-null at once, which onRequestComplete needs before it
        // accepts the answer; until then its strings are null and its ints 0.
        store(bean);
        requestAccount(ticket);
    }

    /** Puts the stored login (code, ticket) on bean and writes it to the preferences. */
    void store(AccountBean bean) {
        // Whatever code and ticket the bean held, e.g. from the server, are replaced by the stored
        // ones.
        bean.setMerchantCode(getMerchantCode());
        bean.setTicket(getTicket());
        PrefsUtils.putString(context(), KEY_ACCOUNT, gson.toJson(bean));
    }

    /** Saves local edits of the account and tells observers onAccountRefresh, where the screens draw it. */
    public void saveAccount(AccountBean bean) {
        store(bean);
        ObserverRegistry.getInstance().notifyAccount(ObserverRegistry.ACCOUNT_REFRESH, bean);
    }

    /** Saves the logo into the stored account; the shared account keeps the merchant form's unsaved picks. */
    public void updateLogo(String logo) {
        // edited is the shared object with any unsaved form picks; bean is parsed again from the
        // last stored JSON, so only the logo is added to what was saved.
        AccountBean edited = getAccount();
        AccountBean bean = gson.fromJson(accountJson, AccountBean.class);
        bean.setLogoImage(logo);
        saveAccount(bean);
        // The logo also goes on the shared object, and accountJson is set to the new stored JSON
        // so the next getAccount keeps that object. A city picked but not saved stays on screen
        // while the preferences hold the old city with the new logo.
        edited.setLogoImage(logo);
        account = edited;
        accountJson = PrefsUtils.getString(context(), KEY_ACCOUNT, null);
    }

    /** Drops what the merchant form wrote into the shared account and did not save; observers get the stored account. */
    public void discardEdits() {
        // No stored JSON equals null, so getAccount parses afresh and the shared object with its
        // edits is dropped.
        accountJson = null;
        ObserverRegistry.getInstance().notifyAccount(ObserverRegistry.ACCOUNT_REFRESH, getAccount());
    }

    /** Clears the login and the account, then tells observers onAccountLogout. */
    public void logout() {
        // Read before the keys go, so observers get the account that was logged out, or null if
        // there was none.
        AccountBean old = getAccount();
        PrefsUtils.remove(context(), KEY_CODE, KEY_TICKET, KEY_ACCOUNT);
        ObserverRegistry.getInstance().notifyAccount(ObserverRegistry.ACCOUNT_LOGOUT, old);
    }

    /** Asks the server for the account of ticket; the answer reaches observers as onAccountRefresh. */
    public void requestAccount(String ticket) {
        AccountRequest.create(ticket, this).send();
    }

    /**
     * A failed request only prints; the stored account stays as it was, after saveLogin the bare
     * one.
     */
    @Override
    public void onRequestError(VolleyError error, Object request) {
        error.printStackTrace();
    }

    @Override
    public void onRequestComplete(Object result, Object request, boolean fromCache) {
        // A login cleared while the request ran is not brought back.
        if (((AccountRequest) request).getCode() == 200 && result != null && getAccount() != null) {
            AccountBean bean = (AccountBean) result;
            store(bean);
            ObserverRegistry.getInstance().notifyAccount(ObserverRegistry.ACCOUNT_REFRESH, bean);
        }
    }
}
