/*
 * Drives the demo screens under Robolectric against the StandIn server through DemoHost's helpers,
 * then checks what each service wrote to the log under its tag. One test clicks register and
 * login22 and checks the app lists, categories, login status and pictures. The other signs in as
 * alice on AccountLoginActivity and clicks each MyAppTestActivity button in turn. The demo reports
 * its replies through android.util.Log, which ShadowLog captures, so the asserts match logged
 * text.
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import cn.com.ixvolio.spark.client.sdk.R;
import cn.com.ixvolio.spark.client.sdk.service.MyCookieManager;
import cn.com.ixvolio.spark.client.sdk.service.MyTokenManager;
import cn.com.ixvolio.spark.client.sdk.service.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The demo screens' buttons against the stand-in, as the README runs them. */
@RunWith(RobolectricTestRunner.class)
public class InterfaceTestActivityTest {

    /**
     * Joins every message logged under the tag, each followed by a newline, so one assertion can
     * match several lines in order; gives "" when nothing was logged.
     */
    private static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    @Test
    public void registerAndLogin22ShowWhatTheStandInServes() throws Exception {
        // Starts the server and sets the trust store properties before any screen makes an HTTPS
        // call.
        StandIn.server();
        // A cookie of no signed-in session: the login status is asked over HTTPS and answers 0.
        MyCookieManager.putCookie("SID=stale; Path=/");
        // start() points the settings at both ports after onCreate wrote its own; clickThrough
        // returns once every expected tag has logged.
        DemoHost.clickThrough(DemoHost.start("localhost", StandIn.server().httpPort(), StandIn.server().httpsPort()));

        // The log itself is the failure message, so a mismatch shows what was actually logged.
        assertTrue(log("AppListRecommendService"), log("AppListRecommendService").contains("0 ok\nSecure Mail\nDocument Signing\nExpense Claims\nTeam Chat\n"));
        assertTrue(log("AppListRankService").contains("Team Chat"));
        assertTrue(log("AppListALLService"), log("AppListALLService").contains("Secure Mail\nDocument Signing\nVPN Gateway\nKey Vault\n"));
        assertTrue(log("AppResponse").contains("224fefa1fcb04a87a0645f5d2db20f60 Secure Mail"));
        assertTrue(log("AppCategoryResponse").contains("0 [1 Office, 2 Finance, 3 Communication, 4 Learning, 5 Tools, 6 Security]"));
        assertTrue(log("myLoginStatusService"), log("myLoginStatusService").contains("ok   0"));
        // After the status answer of 0, the stale cookie is no longer stored.
        assertTrue(MyCookieManager.getCookie() == null);
        assertTrue(log("GenericService"), log("GenericService").contains("GenericService["));
        assertTrue(log("AppPicParam"), log("AppPicParam").contains("AppPicParam1"));
        assertTrue(log("appLogo"), log("appLogo").contains("appLogo3"));
    }

    @Test
    public void loginShowsTheCaptchaAndSignsInToMyAppTestActivityWhoseButtonsReachThePortal() throws Exception {
        StandIn.server();
        AccountLoginActivity login = DemoHost.signIn(
                DemoHost.start("localhost", StandIn.server().httpPort(), StandIn.server().httpsPort()), "alice", "secret1");
        // The captcha view must hold a bitmap 120 pixels wide.
        assertEquals(120, ((BitmapDrawable) ((ImageView) login.findViewById(R.id.verifyView)).getDrawable()).getBitmap().getWidth());
        // The SMS code button logged exactly one line, ret 0.
        assertEquals("0\n", log("oauth2SmsCodeService"));
        // signIn only peeked at the started intent; this call takes it, and it must target
        // MyAppTestActivity.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MyAppTestActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(MyTokenManager.getMyToken());

        // Each button is clicked only after the one before has logged its reply, so the five logs
        // below are complete.
        DemoHost.myApps(Robolectric.buildActivity(MyAppTestActivity.class, next).setup().get());
        assertEquals("0 approved\n", log("MyAppApplyService"));
        assertEquals("0 approved\n", log("MyAppUpdateService"));
        assertEquals("0 ok\nSecure Mail\n", log("MyAppListAuthorizedService"));
        assertTrue(log("MyCertificateService"), log("MyCertificateService").startsWith("0 ok\nalice's phone "));
        assertEquals("0 logged out\n", log("Oauth2LogoutService"));
    }
}
