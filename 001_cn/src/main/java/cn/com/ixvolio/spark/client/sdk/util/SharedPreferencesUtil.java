package cn.com.ixvolio.spark.client.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.ixvolio.spark.client.sdk.SparkApplication;

/**
 * The SDK's settings (server addresses, token, cookies) in the application's shared preferences;
 * SparkApplication must have started or been given the application first.
 */
public class SharedPreferencesUtil {
    private static final String NAME = "spark_sdk";

    private static SharedPreferences preferences() {
        // The preferences are looked up again on every call, so one file name and private mode
        // hold for every SDK setting.
        return SparkApplication.getExampleApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putValue(String key, String value) {
        // commit() writes to storage before it returns, so the value is kept even if the process
        // ends straight after.
        preferences().edit().putString(key, value).commit();
    }

    /** Null when the key was never stored or has been cleared. */
    public static String getValue(String key) {
        return preferences().getString(key, null);
    }

    public static void clearValue(String key) {
        preferences().edit().remove(key).commit();
    }
}
