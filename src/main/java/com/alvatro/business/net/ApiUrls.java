/*
 * Builds the app's server URLs by joining getBaseUrl with fixed page paths.
 */
package com.alvatro.business.net;

import com.alvatro.business.common.UhuiApplication;

/**
 * Page and upload URLs on the server. The fields are set when this class is first used, which is
 * after UhuiApplication.onCreate has read the server address.
 */
public class ApiUrls {
    /**
     * Each constant is built once, when the class is initialised, so a server address changed
     * afterwards is not picked up.
     */
    public static final String INFO_PAGE_URL = getBaseUrl() + "page/info";

    public static final String SEND_LETTER_URL = getBaseUrl() + "page/sendLetter";

    public static final String reputationUrl = getBaseUrl() + "page/reputation";

    /** The messages page under the name home entry 4 uses: its bridge and header come with INFO_PAGE_URL. */
    public static final String toolPageUrl = INFO_PAGE_URL;

    public static final String userHomePageUrl = getBaseUrl() + "page/home";

    /** Multipart target of UploadTask when a market entry is published or saved. */
    public static final String PUBLISH_MARKET_URL = getBaseUrl() + "sales/publish";

    public static String getBaseUrl() {
        // A trailing slash is added so the paths here start without one: a server address X gives
        // X/page/info.
        return UhuiApplication.getServerUrl() + "/";
    }
}
