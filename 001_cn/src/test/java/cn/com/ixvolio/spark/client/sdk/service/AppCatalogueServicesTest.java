/*
 * Runs the app catalogue services against the StandIn server and checks what each listener
 * receives. Before every test the settings point at the server's HTTP port. Each test then starts
 * a service with a StandIn.Result as listener and blocks on await() for data or an error. Paging
 * tests call one service twice and clear result.data between calls, so the second await reads the
 * new page. The last two tests show the two ways a failure arrives: a server-side refusal comes as
 * data with ret -1, while a dead port or a non-200 reply comes as a SparkClientException.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.entity.AppBrief;
import cn.com.ixvolio.spark.client.sdk.data.entity.Category;
import cn.com.ixvolio.spark.client.sdk.data.response.AppCategoryResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.AppListResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.AppLogoResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.AppResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.CaRootResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.ImgResponse;
import cn.com.ixvolio.spark.client.sdk.exception.SparkClientException;
import cn.com.ixvolio.spark.client.sdk.util.SharedPreferencesUtil;

import java.io.ByteArrayInputStream;
import java.net.ServerSocket;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app catalogue services against the stand-in portal. */
@RunWith(RobolectricTestRunner.class)
public class AppCatalogueServicesTest {
    /**
     * The id of the app named Secure Mail, used by the detail, logo and picture tests.
     */
    private static final String MAIL = "224fefa1fcb04a87a0645f5d2db20f60";

    @Before
    public void pointAtStandIn() throws Exception {
        // Some tests point the settings at another port or append a path. Resetting here means
        // each test starts from the plain HTTP port.
        StandIn.pointSettings(String.valueOf(StandIn.server().httpPort()));
    }

    /**
     * Keeps response order, which is what the paging assertions compare.
     */
    private static List<String> names(AppListResponse response) {
        List<String> names = new ArrayList<>();
        for (AppBrief app : response.getAppBriefList()) {
            names.add(app.getName());
        }
        return names;
    }

    @Test
    public void recommendedAppsComePageByPage() throws Exception {
        StandIn.Result<AppListResponse> result = new StandIn.Result<>();
        AppListRecommendService service = new AppListRecommendService(result);
        // The limit is the page size, and the service keeps its position between calls. With limit
        // 2, the first call gives items 1 and 2, the second items 3 and 4.
        service.setLimit(2);
        service.getRecommendApps();
        assertEquals(Arrays.asList("Secure Mail", "Document Signing"), names(result.await().data));
        // data is cleared before the second call so that await reads only the next page.
        result.data = null;
        service.getRecommendApps();
        assertEquals(Arrays.asList("Expense Claims", "Team Chat"), names(result.await().data));
    }

    @Test
    public void rankedAppsComeHighestFirst() throws Exception {
        StandIn.Result<AppListResponse> result = new StandIn.Result<>();
        AppListRankService service = new AppListRankService(result);
        service.setLimit(3);
        service.getRankedApps();
        // Highest rank comes first. With limit 3, the second call returns ranks 4 to 6.
        assertEquals(Arrays.asList("Secure Mail", "Team Chat", "Document Signing"), names(result.await().data));
        result.data = null;
        service.getRankedApps();
        assertEquals(Arrays.asList("Office Portal", "VPN Gateway", "Online Courses"), names(result.await().data));
    }

    @Test
    public void allAppsOfACategorySortedAndPaged() throws Exception {
        StandIn.Result<AppListResponse> result = new StandIn.Result<>();
        AppListALLService service = new AppListALLService(result);
        // Category 6 sorted by name holds four apps. Limit 3 leaves one, VPN Gateway, for the
        // second page.
        service.setCategoryId(6);
        service.setSortBy("name");
        service.setLimit(3);
        service.getApps();
        assertEquals(Arrays.asList("Document Signing", "Key Vault", "Secure Mail"), names(result.await().data));
        result.data = null;
        service.getApps();
        assertEquals(Arrays.asList("VPN Gateway"), names(result.await().data));
    }

    @Test
    public void categories() throws Exception {
        StandIn.Result<AppCategoryResponse> result = new StandIn.Result<>();
        // No getter is called: constructing AppCategoryService is enough to start the request.
        new AppCategoryService(result);
        List<String> categories = new ArrayList<>();
        for (Category category : result.await().data.getCategoryList()) {
            categories.add(category.getId() + " " + category.getName());
        }
        // Categories arrive as six entries with ids 1 to 6 in id order.
        assertEquals(Arrays.asList("1 Office", "2 Finance", "3 Communication", "4 Learning", "5 Tools", "6 Security"), categories);
    }

    @Test
    public void aStoredPortalSchemeServesThePortalOnAPortOtherThanTheOauthPort() throws Exception {
        // The settings point at the HTTPS port while the stored OAuth port is 443 and the stored
        // portal scheme is https. The test passes only if the portal request uses the stored
        // scheme with the pointed port, not the OAuth port.
        StandIn.pointSettings(String.valueOf(StandIn.server().httpsPort()));
        SharedPreferencesUtil.putValue(Constants.OAUTH_URL_PORT, "443");
        SharedPreferencesUtil.putValue(Constants.PORTAL_SCHEME, "https");
        StandIn.Result<AppCategoryResponse> result = new StandIn.Result<>();
        new AppCategoryService(result);
        // Checking error first makes a failed request fail here with a readable assertion instead
        // of a NullPointerException on data.
        assertNull(result.await().error);
        assertEquals(6, result.data.getCategoryList().size());
    }

    @Test
    public void appDetail() throws Exception {
        StandIn.Result<AppResponse> result = new StandIn.Result<>();
        new AppGetService(result).getApp(MAIL, null);
        assertEquals(MAIL + " Secure Mail", result.await().data.getApp().getAppId() + " " + result.data.getApp().getName());
        assertEquals("https://mail.service.example/oauth/callback", result.data.getApp().getRedirectUrl());
    }

    @Test
    public void caRootsAreTheAppsCaCertificates() throws Exception {
        StandIn.Result<CaRootResponse> result = new StandIn.Result<>();
        // Each root is base64 DER. Parsing it with CertificateFactory shows it is a real X.509
        // certificate, and the subjects come in the order root CA, then device CA.
        new AppCaRootService(result).getAppCaRoot("764f3fe780a44f469059b1be059beace");
        List<String> subjects = new ArrayList<>();
        for (String root : result.await().data.getCaRootList()) {
            X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(root)));
            subjects.add(certificate.getSubjectX500Principal().getName());
        }
        assertEquals(Arrays.asList("CN=Spark Root CA", "CN=Spark Device CA"), subjects);
    }

    @Test
    public void logosOfTheKnownApps() throws Exception {
        StandIn.Result<AppLogoResponse> result = new StandIn.Result<>();
        // Three ids with one unknown give two logos, so unknown ids are skipped rather than
        // failing the call.
        new AppLogoService(result).getAppLogo(new ArrayList<>(Arrays.asList(MAIL, "no-such-app", "475d2ce2767d4c51b2bad5c802e12f1e")));
        assertEquals(2, result.await().data.getPicList().size());
    }

    @Test
    public void onePictureByIndexOrAll() throws Exception {
        StandIn.Result<ImgResponse> result = new StandIn.Result<>();
        AppPicService service = new AppPicService(result);
        // With index 2, total reports the 3 pictures that exist, index echoes 2, and the list
        // holds one picture. A null index returns all three.
        service.getAppPic(MAIL, 2);
        ImgResponse picture = result.await().data;
        assertEquals(3, picture.getTotal().intValue());
        assertEquals(2, picture.getIndex().intValue());
        assertEquals(1, picture.getImgList().size());
        result.data = null;
        service.getAppPic(MAIL, null);
        assertEquals(3, result.await().data.getImgList().size());
    }

    @Test
    public void failedRetComesAsDataWithTheServersMessage() throws Exception {
        StandIn.Result<AppResponse> result = new StandIn.Result<>();
        // An unknown app still comes through onData, with ret -1, the server's message and no app.
        // Callers must check ret as well as handle onException.
        new AppGetService(result).getApp("no-such-app", null);
        assertEquals(-1, result.await().data.getRet().intValue());
        assertEquals("app not found: no-such-app", result.data.getMessage());
        assertNull(result.data.getApp());
    }

    @Test
    public void serverDownOrNon200ComesAsSparkClientException() throws Exception {
        int closed;
        // Binds an ephemeral port and closes it at once, leaving a port number with nothing
        // listening for the first half of the test.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        StandIn.pointSettings(String.valueOf(closed));
        StandIn.Result<AppCategoryResponse> down = new StandIn.Result<>();
        new AppCategoryService(down);
        assertTrue(down.await().error instanceof SparkClientException);

        // Appending a path the server does not serve gives a 404. The status code sits on the
        // cause of the delivered exception, not on the exception itself.
        StandIn.pointSettings(StandIn.server().httpPort() + "/no-such-portal");
        StandIn.Result<AppCategoryResponse> notFound = new StandIn.Result<>();
        new AppCategoryService(notFound);
        assertEquals(404, ((SparkClientException) notFound.await().error.getCause()).getStatusCode());
    }
}
