/*
 * Keeps an OAuth cookie and a third-party cookie in shared preferences under two fixed keys.
 * putCookie writes both keys, putThirdCookie writes only the third-party key, and clearCookie
 * removes only the main key.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.util.SharedPreferencesUtil;

public class MyCookieManager {
    public static void clearCookie() {
        SharedPreferencesUtil.clearValue("oauth_cookie");
    }

    public static void putCookie(String cookie) {
        SharedPreferencesUtil.putValue("oauth_cookie", cookie);
        SharedPreferencesUtil.putValue("third_oauth_cookie", cookie);
    }

    public static String getCookie() {
        return SharedPreferencesUtil.getValue("oauth_cookie");
    }

    public static void putThirdCookie(String cookie) {
        SharedPreferencesUtil.putValue("third_oauth_cookie", cookie);
    }

    public static String getThirdCookie() {
        return SharedPreferencesUtil.getValue("third_oauth_cookie");
    }
}
