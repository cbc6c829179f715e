package test;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.ixvolio.spark.client.sdk.R;
import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Host of the demo app (Robolectric stands in for the device): launches InterfaceTestActivity with
 * SparkApplication, points the address settings at a running stand-in spark-server (system
 * properties spark.host, spark.http, spark.https), clicks register and login22 and prints the log.
 * Not part of the test run; the README starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoHost {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        clickThrough(System.getProperty("spark.host", "localhost"), Integer.getInteger("spark.http", 8080),
                Integer.getInteger("spark.https", 8443));
    }

    /** The demo's register and login22 buttons against the stand-in; returns once their replies are logged. */
    public static void clickThrough(String host, int httpPort, int httpsPort) throws Exception {
        InterfaceTestActivity activity = Robolectric.buildActivity(InterfaceTestActivity.class).setup().get();
        // onCreate wrote service.example:80/443; the stand-in listens here instead.
        SharedPreferencesUtil.putValue(Constants.PORTAL_IP, host);
        SharedPreferencesUtil.putValue(Constants.PORTAL_URL_PORT, String.valueOf(httpPort));
        SharedPreferencesUtil.putValue(Constants.OAUTH_IP, host);
        SharedPreferencesUtil.putValue(Constants.OAUTH_URL_PORT, String.valueOf(httpsPort));
        activity.findViewById(R.id.register).performClick();
        activity.findViewById(R.id.login22).performClick();
        String[] tags = { "AppListRecommendService", "AppListRankService", "AppListALLService", "AppResponse",
                "AppCategoryResponse", "myLoginStatusService", "GenericService", "AppPicParam", "appLogo" };
        long end = System.currentTimeMillis() + 20000;
        for (String tag : tags) {
            while (ShadowLog.getLogsForTag(tag).isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
