package cn.com.ixvolio.spark.client.sdk.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.Oauth2Handler;
import cn.com.ixvolio.spark.client.sdk.exception.SparkClientException;
import cn.com.ixvolio.spark.client.sdk.util.SharedPreferencesUtil;

import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;

import stub.spark.SparkServer;

/** Test helper: the stand-in spark-server on free loopback ports, sign-ins through the SDK, and listeners to wait on. */
public final class StandIn {
    private static SparkServer server;
    /**
     * Numbers the accounts signedIn() creates, so every name is new: user1, user2, and so on.
     */
    private static final AtomicInteger ACCOUNTS = new AtomicInteger();

    /** Starts the stand-in once and trusts its HTTPS certificate. */
    public static synchronized SparkServer server() throws Exception {
        if (server == null) {
            // 0 and 0 take free ports for HTTP and for HTTPS.
            server = SparkServer.start(0, 0);
            // The trust store properties are JVM-wide and set only once. JSSE reads them when the
            // default SSL context is first built, so this must run before any HTTPS call.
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
        // Re-created so the handler uses the address just written.
        Oauth2Handler.initOauth2Handler();
    }

    /** Records what a sign-in reports: "spark", "code <code>", "unauthorized" or "error <message>". */
    public static final class Authorization implements OnAuthorizationListener {
        /**
         * volatile because a callback on another thread writes it while await() reads it. Later
         * callbacks overwrite earlier ones.
         */
        volatile String event;

        @Override
        public void onAuthorizationSpark() {
            event = "spark";
        }

        @Override
        public void onAuthorizationCode(String oauthCode) {
            event = "code " + oauthCode;
        }

        @Override
        public void onUnAuthorization() {
            event = "unauthorized";
        }

        @Override
        public void onException(SparkClientException exception) {
            event = "error " + exception.getMessage();
        }

        public String await() throws InterruptedException {
            // Returns null if nothing was heard within 10 s.
            StandIn.await(() -> event != null);
            return event;
        }
    }

    /** Signs in on the account login service (the app of the intent's extras, if any); returns what the listener heard. */
    public static String login(Intent intent, String user, String password, String captcha) throws Exception {
        Authorization signIn = new Authorization();
        new Oauth2AccountLoginService(activity(intent), signIn, false).login(user, password, captcha);
        return signIn.await();
    }

    /** A new account of the stand-in, signed in through the SDK (its token is stored); its username. Its password is "secret". */
    public static String signedIn() throws Exception {
        String user = "user" + ACCOUNTS.incrementAndGet();
        server().addAccount(user, "secret");
        // Anything other than "spark" (an error, a code, or null after the wait times out) fails
        // the helper.
        if (!"spark".equals(login(new Intent(), user, "secret", null))) {
            throw new AssertionError("sign-in of " + user + " failed");
        }
        return user;
    }

    public static Activity activity(Intent intent) {
        // setup() runs create, start and resume, so the activity can host dialogs the services
        // open.
        return Robolectric.buildActivity(Activity.class, intent).setup().get();
    }

    /** Runs a service's call and returns what it delivered; an exception fails. */
    public static <T> T reply(Consumer<Result<T>> call) throws InterruptedException {
        Result<T> result = new Result<>();
        call.accept(result);
        // After a timeout both fields are null, so null is returned rather than an error being
        // raised.
        if (result.await().error != null) {
            throw new AssertionError(result.error);
        }
        return result.data;
    }

    /** Runs the main looper until done holds, for 10 s at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // A deadline 10000 ms ahead. The loop ends silently at it, so callers must check what they
        // waited for.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // The sleep gives background threads time, and idle() runs whatever was posted to the
            // main looper meanwhile.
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
            // Either a delivery or an exception ends the wait.
            StandIn.await(() -> data != null || error != null);
            return this;
        }
    }
}
