/*
 * Keeps the access token in SharedPreferencesUtil under the single key access_token, so put, get
 * and clear all act on the same stored entry.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.util.SharedPreferencesUtil;

public class MyTokenManager {
    public static void clearMyToken() {
        SharedPreferencesUtil.clearValue("access_token");
    }

    public static void putMyToken(String token) {
        SharedPreferencesUtil.putValue("access_token", token);
    }

    public static String getMyToken() {
        return SharedPreferencesUtil.getValue("access_token");
    }
}
