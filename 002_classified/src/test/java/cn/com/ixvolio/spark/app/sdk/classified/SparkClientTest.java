/*
 * Runs SparkClient against a local SparkServer that is started once for the whole class.
 * Registrations, certificates and access counts made by one test therefore stay visible to the
 * others, so each test uses its own usernames, certificates or app keys. The start hook also
 * writes spark.properties, so the default client from SparkClients reaches the same server.
 * Replies are checked through ret (0 for success, 1 for a refused request, -1 for a non-OK HTTP
 * status) and through data, which holds typed beans or DynaBeans.
 */
package cn.com.ixvolio.spark.app.sdk.classified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.List;
import java.util.Properties;

import org.apache.commons.beanutils.DynaBean;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import cn.com.ixvolio.spark.app.sdk.classified.entity.App;
import cn.com.ixvolio.spark.app.sdk.classified.entity.AppGroup;
import cn.com.ixvolio.spark.app.sdk.classified.entity.AuthUserpswd;
import cn.com.ixvolio.spark.app.sdk.classified.entity.Oid;
import cn.com.ixvolio.spark.app.sdk.classified.entity.Response;
import cn.com.ixvolio.spark.app.sdk.classified.entity.User;
import stub.spark.SparkServer;

public class SparkClientTest {

    private static SparkServer server;
    private static String url;
    /**
     * The base64 private key and certificate of the app key that both client and the written
     * default settings use.
     */
    private static String[] app;
    private static SparkClient client;

    /** Starts the stand-in portal and writes spark.properties for it onto the test classpath. */
    @BeforeClass
    public static void start() throws Exception {
        server = SparkServer.start(0, 0);
        // The URL is built from the port the server reports, not from a fixed one.
        url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.httpPort();
        app = ClassifiedExample.keyAndCertificate("test-app");
        client = new SparkClient(url, app[0], app[1]);
        Properties settings = new Properties();
        settings.setProperty("spark_url", url);
        settings.setProperty("spark_private_key", app[0]);
        settings.setProperty("spark_certificate", app[1]);
        settings.setProperty("version", "1.0");
        // The file goes into the root of the location the test classes load from, where
        // SparkConfig's lookup of /spark.properties finds it. SparkConfig reopens the file on
        // every call, so writing it after the classes have loaded still takes effect.
        try (OutputStream out = Files.newOutputStream(Paths.get(SparkClientTest.class.getProtectionDomain()
                .getCodeSource().getLocation().toURI()).resolve("spark.properties"))) {
            settings.store(out, null);
        }
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static AuthUserpswd account(String username, String password) {
        AuthUserpswd user = new AuthUserpswd();
        user.setUsername(username);
        user.setPassword(password);
        return user;
    }

    private static User user(String certificate) {
        User user = new User();
        user.setCertificate(certificate);
        user.setName(certificate + " name");
        return user;
    }

    private static List<Oid> oids(String mask, String value) {
        Oid oid = new Oid();
        oid.setOidMask(mask);
        oid.setOidValue(value);
        return List.of(oid);
    }

    private static Object first(Response response, String property) {
        // Only data entries that json-lib leaves as generic DynaBeans can be cast here; typed
        // entries such as AppGroup would fail the cast.
        return ((DynaBean) response.getData().get(0)).get(property);
    }

    @Test
    public void queryGroupGivesTypedGroupsWithTheirOids() throws Exception {
        Response response = client.queryGroup();
        assertEquals(0, response.getRet());
        // Reading index 1 needs at least two groups, and the cast works only if the client turns
        // data elements into AppGroup with oidList filled.
        AppGroup group = (AppGroup) response.getData().get(1);
        assertEquals(Integer.valueOf(2), group.getId());
        assertEquals("2.5.4.7", group.getOidList().get(1).getOidMask());
    }

    @Test
    public void defaultClientComesFromSparkProperties() throws Exception {
        // assertSame shows the default client is built once and reused, and the count of 2 shows
        // it reached the same server as client.
        assertSame(SparkClients.getDefaultClient(), SparkClients.getDefaultClient());
        assertEquals(2, SparkClients.getDefaultClient().queryGroup().getData().size());
    }

    @Test
    public void registerUsernameCreatesTheAccountOnce() throws Exception {
        Response created = client.registerUsername(account("bob", "pw"));
        assertEquals(0, created.getRet());
        assertEquals("bob", first(created, "username"));
        // Registering the same username a second time gives ret 1, even with a different password.
        assertEquals(1, client.registerUsername(account("bob", "other")).getRet());
    }

    @Test
    public void registeredUserJoinsTheGroupItNamesWithItsOids() throws Exception {
        AuthUserpswd erin = account("erin", "pw");
        // Joining is refused before registration, with a wrong password, and for group 1 with
        // these OIDs; it succeeds only for group 2.
        assertEquals(1, client.joinGroup(erin, 2, null).getRet());
        client.registerUsername(erin);
        assertEquals(1, client.joinGroup(account("erin", "wrong"), 2, null).getRet());
        assertEquals(1, client.joinGroup(erin, 1, oids("2.5.4.10", "acme")).getRet());
        Response joined = client.joinGroup(erin, 2, oids("2.5.4.10", "acme"));
        assertEquals(0, joined.getRet());
        // assertEquals(int, Object) boxes 2 to an Integer, so appGroupId in the DynaBean must be
        // an Integer, not a Long.
        assertEquals(2, first(joined, "appGroupId"));
    }

    @Test
    public void createAccountActivatesACertificateOnce() throws Exception {
        assertEquals(0, client.createAccount(user("carol-cert")).getRet());
        // Activating the same certificate a second time gives ret 1.
        assertEquals(1, client.createAccount(user("carol-cert")).getRet());
    }

    @Test
    public void activatedUserJoinsAGroupByCertificate() throws Exception {
        assertEquals(1, client.joinGroup(user("frank-cert"), 1, null).getRet());
        client.createAccount(user("frank-cert"));
        Response joined = client.joinGroup(user("frank-cert"), 1, oids("2.5.4.11", "sales"));
        assertEquals(0, joined.getRet());
        // The expected name comes from the user helper, which appends " name" to the certificate.
        assertEquals("frank-cert name", first(joined, "name"));
    }

    @Test
    public void updateCertificateMovesTheAccountToTheNewCertificate() throws Exception {
        client.createAccount(user("grace-old"));
        assertEquals(0, client.updateCertificate("grace-old", "grace-new").getRet());
        // After the move, the old certificate can no longer join. Null OIDs are accepted for group
        // 1.
        assertEquals(1, client.joinGroup(user("grace-old"), 1, null).getRet());
        assertEquals(0, client.joinGroup(user("grace-new"), 1, null).getRet());
    }

    @Test
    public void disabledCertificateCannotJoinUntilEnabled() throws Exception {
        client.createAccount(user("heidi-cert"));
        assertEquals(0, client.disableCertificate("heidi-cert").getRet());
        // A disabled certificate is refused, and after enabling it the same call gives ret 0.
        assertEquals(1, client.joinGroup(user("heidi-cert"), 1, null).getRet());
        assertEquals(0, client.enableCertificate("heidi-cert").getRet());
        assertEquals(0, client.joinGroup(user("heidi-cert"), 1, null).getRet());
    }

    @Test
    public void totalAppAccessCountsTheAppsCallsInTheDateRange() throws Exception {
        // A fresh app key keeps this app's count apart from the shared client's calls. After one
        // queryGroup, the test expects today's range to hold 2 accesses.
        String[] counted = ClassifiedExample.keyAndCertificate("counted-app");
        SparkClient countedClient = new SparkClient(url, counted[0], counted[1]);
        countedClient.queryGroup();
        String today = LocalDate.now().toString();
        App total = (App) countedClient.totalAppAccess("counted-app", today, today).getData().get(0);
        assertEquals("counted-app", total.getAppId());
        assertEquals(Integer.valueOf(2), total.getAccessCount());
        // A range in the year 2000 holds none of the calls made today, so the reply still carries
        // the app, with a count of 0.
        App before = (App) countedClient.totalAppAccess("counted-app", "2000-01-01", "2000-12-31").getData().get(0);
        assertEquals(Integer.valueOf(0), before.getAccessCount());
    }

    @Test
    public void pushCategoryKeepsEachPushedCategory() throws Exception {
        // A fresh app starts with no categories, and the count adds up across pushes: 1 after one
        // object, then 1 + 2 = 3 after an array of two.
        String[] pusher = ClassifiedExample.keyAndCertificate("pushing-app");
        SparkClient pushing = new SparkClient(url, pusher[0], pusher[1]);
        assertEquals(1, first(pushing.pushCategory("{\"name\":\"tools\"}"), "categoryCount"));
        assertEquals(3, first(pushing.pushCategory("[{\"name\":\"news\"},{\"name\":\"mail\"}]"), "categoryCount"));
    }

    /**
     * Runnable cannot throw checked exceptions, so this interface lets the lambdas call client
     * methods that declare Exception.
     */
    private interface Call {
        void run() throws Exception;
    }

    @Test
    public void missingRequiredFieldsThrowNullValueException() throws Exception {
        // Each call leaves a required field empty or null (username, password, or appId with one
        // date missing); empty and null both count as missing.
        Call[] calls = { () -> client.registerUsername(account("", "pw")), () -> client.registerUsername(account("x", null)),
                () -> client.joinGroup(account(null, "pw"), 1, null), () -> client.joinGroup(account("x", ""), 1, null),
                () -> client.totalAppAccess(null, null, "2024-01-01"), () -> client.totalAppAccess("", "2024-01-01", null) };
        for (Call call : calls) {
            try {
                call.run();
                // fail throws AssertionError, which the NullValueException catch does not swallow,
                // so any call that returns normally fails the test.
                fail("NullValueException expected");
            } catch (NullValueException expected) {
            }
        }
    }

    @Test
    public void nonOkReplyBecomesRetMinusOne() throws Exception {
        // The extra path makes the server answer HTTP 404. The expected msg is the status code
        // directly followed by the reason phrase, with no separator.
        Response response = new SparkClient(url + "/missing", app[0], app[1]).queryGroup();
        assertEquals(-1, response.getRet());
        assertEquals("404Not Found", response.getMsg());
    }
}
