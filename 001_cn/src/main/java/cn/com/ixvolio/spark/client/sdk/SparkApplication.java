/*
 * Installs the SpongyCastle JCE provider at top priority and keeps a static Application reference,
 * set by onCreate or by init, which host apps with their own Application class must call first.
 */
package cn.com.ixvolio.spark.client.sdk;

import android.app.Application;
import android.content.Context;

import java.security.Security;

import org.spongycastle.jce.provider.BouncyCastleProvider;

public class SparkApplication extends Application {

    private static Application sparkApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        // Position 1 makes this provider preferred for algorithm lookups; if one with the same
        // name is already installed, the call does nothing.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
        sparkApplication = this;
    }

    public static void init(Application application) {
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
        sparkApplication = application;
    }

    public static Application getInstance() {
        return sparkApplication;
    }

    /**
     * Throws NullPointerException if neither onCreate nor init has run yet.
     */
    public static Context getExampleApplicationContext() {
        return sparkApplication.getApplicationContext();
    }

}
