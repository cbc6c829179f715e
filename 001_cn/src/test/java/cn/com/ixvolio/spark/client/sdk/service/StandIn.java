package cn.com.ixvolio.spark.client.sdk.service;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.Oauth2Handler;
import cn.com.ixvolio.spark.client.sdk.exception.SparkClientException;
import cn.com.ixvolio.spark.client.sdk.util.SharedPreferencesUtil;

import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stub.spark.SparkServer;

/** Test helper: the stand-in spark-server on free loopback ports, and a listener to wait on. */
public final class StandIn {
    private static SparkServer server;

    /** Starts the stand-in once and trusts its HTTPS certificate. */
    public static synchronized SparkServer server() throws Exception {
        if (server == null) {
            server = SparkServer.start(0, 0);
            System.setProperty("javax.net.ssl.trustStore",
                    server.writeTrustStore(Files.createTempFile("spark-server", ".p12")).toString());
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        }
        return server;
    }

    /** Points the SDK's address settings at the stand-in; the main sign-in handler starts afresh. */
    public static void pointSettings(String portalPort) throws Exception {
        SharedPreferencesUtil.putValue(Constants.PORTAL_IP, "localhost");
        SharedPreferencesUtil.putValue(Constants.PORTAL_URL_PORT, portalPort);
        SharedPreferencesUtil.putValue(Constants.OAUTH_IP, "localhost");
        SharedPreferencesUtil.putValue(Constants.OAUTH_URL_PORT, String.valueOf(server().httpsPort()));
        Oauth2Handler.initOauth2Handler();
    }

    /** Runs the main looper until done holds, for 10 s at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Records what a service delivers; await() runs the main looper until it came. */
    public static final class Result<T> implements OnDataListener<T> {
        public volatile T data;
        public volatile SparkClientException error;

        @Override
        public void onData(T object) {
            data = object;
        }

        @Override
        public void onException(SparkClientException e) {
            error = e;
        }

        public Result<T> await() throws InterruptedException {
            StandIn.await(() -> data != null || error != null);
            return this;
        }
    }
}
