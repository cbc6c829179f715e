package test;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.ixvolio.spark.client.sdk.R;
import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.Oauth2Handler;
import cn.com.ixvolio.spark.client.sdk.service.StandIn;
import cn.com.ixvolio.spark.client.sdk.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Host of the demo app (Robolectric stands in for the device): launches InterfaceTestActivity with
 * SparkApplication, points the address settings at a running stand-in spark-server (system
 * properties spark.host, spark.http, spark.https), clicks register and login22, then login: signs
 * in as the stand-in's alice on AccountLoginActivity and opens MyAppTestActivity, whose five buttons
 * it clicks. It prints the log.
 * Not part of the test run; the README starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoHost {

    @Test
    public void run() throws Exception {
        // Sends Log output to stdout so the run prints it.
        ShadowLog.stream = System.out;
        // Without the properties, it uses localhost, 8080 and 8443.
        InterfaceTestActivity activity = start(System.getProperty("spark.host", "localhost"),
                Integer.getInteger("spark.http", 8080), Integer.getInteger("spark.https", 8443));
        clickThrough(activity);
        AccountLoginActivity login = signIn(activity, "alice", "secret1");
        // MyAppTestActivity is built from the intent the login screen started, so it gets that
        // intent's extras.
        myApps(Robolectric.buildActivity(MyAppTestActivity.class, shadowOf(login).getNextStartedActivity()).setup().get());
    }

    /** Launches the demo's first screen and points the address settings it wrote (and the sign-in handler) at the stand-in. */
    public static InterfaceTestActivity start(String host, int httpPort, int httpsPort) {
        InterfaceTestActivity activity = Robolectric.buildActivity(InterfaceTestActivity.class).setup().get();
        // onCreate wrote service.example:80/443; the stand-in listens here instead.
        SharedPreferencesUtil.putValue(Constants.PORTAL_IP, host);
        SharedPreferencesUtil.putValue(Constants.PORTAL_URL_PORT, String.valueOf(httpPort));
        SharedPreferencesUtil.putValue(Constants.OAUTH_IP, host);
        SharedPreferencesUtil.putValue(Constants.OAUTH_URL_PORT, String.valueOf(httpsPort));
        Oauth2Handler.initOauth2Handler();
        return activity;
    }

    /** The demo's register and login22 buttons; returns once their replies are logged. */
    public static void clickThrough(InterfaceTestActivity activity) throws Exception {
        activity.findViewById(R.id.register).performClick();
        activity.findViewById(R.id.login22).performClick();
        // Each tag is awaited in turn. A tag that never logs only costs its 10 s and does not fail
        // here.
        String[] tags = { "AppListRecommendService", "AppListRankService", "AppListALLService", "AppResponse",
                "AppCategoryResponse", "myLoginStatusService", "GenericService", "AppPicParam", "appLogo" };
        for (String tag : tags) {
            StandIn.await(() -> !ShadowLog.getLogsForTag(tag).isEmpty());
        }
        // A short pause and a last idle let work posted after the awaited logs finish before the
        // caller checks.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MyAppTestActivity's buttons apply, update, query, certificate and logout, each once the one before was answered. */
    public static void myApps(MyAppTestActivity activity) throws Exception {
        Log.d("DemoHost", "MyAppTestActivity opened");
        int[] buttons = { R.id.apply, R.id.update, R.id.query, R.id.certificate, R.id.logout };
        String[] tags = { "MyAppApplyService", "MyAppUpdateService", "MyAppListAuthorizedService", "MyCertificateService",
                "Oauth2LogoutService" };
        // The next button is clicked only after the previous tag has logged, so the requests never
        // overlap.
        for (int i = 0; i < buttons.length; i++) {
            String tag = tags[i];
            activity.findViewById(buttons[i]).performClick();
            StandIn.await(() -> !ShadowLog.getLogsForTag(tag).isEmpty());
        }
    }

    /**
     * The demo's login button: AccountLoginActivity shows the captcha; its SMS code button is
     * tapped, user and password typed and btnlogin tapped. Returns the screen once it has started
     * the next one.
     */
    public static AccountLoginActivity signIn(InterfaceTestActivity activity, String user, String password)
            throws Exception {
        activity.findViewById(R.id.login).performClick();
        AccountLoginActivity login = Robolectric
                .buildActivity(AccountLoginActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ImageView captcha = login.findViewById(R.id.verifyView);
        // Waits until the captcha is shown, so its request is finished before the next one starts.
        StandIn.await(() -> captcha.getDrawable() != null);
        login.findViewById(R.id.smscode).performClick();
        StandIn.await(() -> !ShadowLog.getLogsForTag("oauth2SmsCodeService").isEmpty());
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btnlogin).performClick();
        // peek rather than get, so the started intent is left for the caller to take.
        StandIn.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }
}
