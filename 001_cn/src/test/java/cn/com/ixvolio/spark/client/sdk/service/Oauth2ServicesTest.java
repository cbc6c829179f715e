/*
 * Exercises the SDK's OAuth2 sign-in services end to end under Robolectric against the StandIn
 * server: captcha, account, token, certificate and SMS sign-ins, forgot-password, login status,
 * logout and the code dialog. Before each test the SDK's address settings point the portal at the
 * server's HTTP port and OAuth at its HTTPS port, and the main Oauth2Handler is rebuilt. Each
 * service call reports through a StandIn.Result or Authorization listener. Its await() runs the
 * main looper until an answer arrives, for up to 10 seconds, and the test then checks the listener
 * and the cookie and token managers.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static cn.com.ixvolio.spark.client.sdk.service.StandIn.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.Oauth2Handler;
import cn.com.ixvolio.spark.client.sdk.data.response.MyLoginStatusResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.Oauth2CaptchaResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.Oauth2ChallengeCodeResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.Oauth2LoginResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;
import cn.com.ixvolio.spark.client.sdk.service.StandIn.Authorization;

import com.sun.net.httpserver.HttpServer;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The OAuth2 sign-in services and OauthCodeDialog against the stand-in's sign-in front. */
@RunWith(RobolectricTestRunner.class)
public class Oauth2ServicesTest {
    /**
     * The same number both requests the SMS code and looks up the code the server issued, so the
     * two calls must agree on it.
     */
    private static final String PHONE = "13000000000";

    /**
     * StandIn.server() starts the server only on its first call, so every test in the class shares
     * one instance.
     */
    @Before
    public void pointAtStandIn() throws Exception {
        StandIn.pointSettings(String.valueOf(StandIn.server().httpPort()));
    }

    /**
     * Signs in with an empty Intent, so no third-party app extras are present, and returns the
     * listener's event text, e.g. "spark" or "error <message>".
     */
    private static String login(String user, String password, String captcha) throws Exception {
        return StandIn.login(new Intent(), user, password, captcha);
    }

    /**
     * Asks for a fresh captcha; the server records its text, which StandIn.server().lastCaptcha()
     * reads back.
     */
    private static byte[] captcha() throws Exception {
        StandIn.Result<Oauth2CaptchaResponse> captcha = new StandIn.Result<>();
        new Oauth2CaptchaService(captcha).getCaptcha();
        // await() also returns on an error, leaving data null, so a failed captcha call throws
        // here and fails the test.
        return captcha.await().data.getCaptcha();
    }

    private static String base64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    @Test
    public void accountLoginWithTheCaptchaOrByTokenLoginStoresCookieAndToken() throws Exception {
        byte[] png = captcha();
        // The captcha bytes must decode to a bitmap 60 pixels wide.
        assertEquals(60, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
        // Passing the text of the captcha just issued makes the sign-in succeed; "spark" comes
        // with a stored session cookie and token, checked below.
        assertEquals("spark", login("alice", "secret1", StandIn.server().lastCaptcha()));
        assertTrue(MyCookieManager.getCookie().startsWith("SID="));
        String token = MyTokenManager.getMyToken();
        assertNotNull(token);

        Authorization signIn = new Authorization();
        // Token login as another user through a fresh listener; on success it must replace the
        // stored token, so the later token differs from the first.
        new Oauth2AccountLoginService(activity(new Intent()), signIn, false).tokenLogin("bob", "secret2", "YOUR_CLIENT_ID");
        assertEquals("spark", signIn.await());
        assertNotEquals(token, MyTokenManager.getMyToken());
    }

    @Test
    public void failedLoginsReachOnExceptionWithTheMappedMessage() throws Exception {
        // A wrong password with no captcha fails, and onException carries the message the SDK maps
        // from the reply.
        assertEquals("error 用户密码错误！", login("alice", "wrong", null));
        // Issues a new captcha, so the wrong guess below is checked against it.
        captcha();
        assertEquals("error 验证码错误！", login("alice", "secret1", "0000x"));
        // the captcha is used up by the first try
        assertEquals("error 验证码已过期，请重新输入！", login("alice", "secret1", "0000x"));
        // After the three failures neither a cookie nor a token is stored.
        assertNull(MyCookieManager.getCookie());
        assertNull(MyTokenManager.getMyToken());
    }

    @Test
    public void certificateLoginSignsTheChallengeCodeOnce() throws Exception {
        // Builds a self-signed certificate with Bouncy Castle: an EC key on sm2p256v1, signed
        // SM3withSM2, valid from 60000 ms before now to 3600000 ms after, so the window includes
        // the moment of sign-in.
        BouncyCastleProvider bc = new BouncyCastleProvider();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", bc);
        generator.initialize(new ECGenParameterSpec("sm2p256v1"));
        KeyPair pair = generator.generateKeyPair();
        X500Name alice = new X500Name("CN=alice");
        long now = System.currentTimeMillis();
        String certificate = base64(new JcaX509v3CertificateBuilder(alice, BigInteger.ONE, new Date(now - 60000),
                new Date(now + 3600000), alice, pair.getPublic())
                .build(new JcaContentSignerBuilder("SM3withSM2").setProvider(bc).build(pair.getPrivate())).getEncoded());
        // The server's challenge code is signed as UTF-8 bytes with the certificate's private key;
        // signature and certificate go base64-encoded to the login.
        StandIn.Result<Oauth2ChallengeCodeResponse> challenge = new StandIn.Result<>();
        new Oauth2ChallengeCodeService(challenge).getChallengeCode();
        Signature signer = Signature.getInstance("SM3withSM2", bc);
        signer.initSign(pair.getPrivate());
        signer.update(challenge.await().data.getChallengeCode().getBytes(StandardCharsets.UTF_8));
        String signature = base64(signer.sign());

        Authorization signIn = new Authorization();
        new Oauth2CertificateLoginService(activity(new Intent()), signIn, false).login(signature, certificate);
        assertEquals("spark", signIn.await());
        assertNotNull(MyTokenManager.getMyToken());
        // Replaying the same signature must fail with "登录失败": the signed challenge is accepted
        // only once.
        Authorization replay = new Authorization();
        new Oauth2CertificateLoginService(activity(new Intent()), replay, false).login(signature, certificate);
        assertEquals("error 登录失败", replay.await());
    }

    @Test
    public void loginKeepsEveryCookieOfTheReply() throws Exception {
        // A local HttpServer on a free loopback port (port 0) answers the login path, so the test
        // controls the exact Set-Cookie headers.
        HttpServer portal = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        portal.createContext("/oauth2/login.do", exchange -> {
            // Two Set-Cookie headers; the handler must keep the name=value part of each, joined by
            // "; ", and drop Path and HttpOnly, giving "SID=s1; LB=node2".
            exchange.getResponseHeaders().add("Set-Cookie", "SID=s1; Path=/");
            exchange.getResponseHeaders().add("Set-Cookie", "LB=node2; Path=/; HttpOnly");
            byte[] body = "{\"ret\":0,\"data\":{\"accountId\":\"a1\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        portal.start();
        try {
            String protocol = "http://" + portal.getAddress().getHostString() + ":" + portal.getAddress().getPort();
            // A new Oauth2Handler bound to this server's base URL, not the shared instance from
            // getInstance, so the configured settings are left alone.
            Oauth2LoginResponse login = (Oauth2LoginResponse) new Oauth2Handler(protocol).getAccountLoginResponse("alice", "secret1", null, null);
            assertEquals("SID=s1; LB=node2", login.getCookie());
        } finally {
            // Stopping in finally frees the port even when the assertion fails.
            portal.stop(0);
        }
    }

    @Test
    public void scanLoginKeepsOnlyAThirdCookie() throws Exception {
        Authorization scan = new Authorization();
        // With the third argument true, accepted credentials end in onUnAuthorization; the session
        // cookie goes only to the third-cookie slot, and no main cookie or token is stored.
        new Oauth2AccountLoginService(activity(new Intent()), scan, true).login("alice", "secret1", null);
        assertEquals("unauthorized", scan.await());
        assertTrue(MyCookieManager.getThirdCookie().startsWith("SID="));
        assertNull(MyCookieManager.getCookie());
        assertNull(MyTokenManager.getMyToken());
    }

    @Test
    public void smsCodeThenCellphoneLogin() throws Exception {
        StandIn.Result<Response> sent = new StandIn.Result<>();
        new Oauth2SmsCodeService(sent).sendSmsCode(PHONE);
        // ret 0 means the server accepted the SMS request.
        assertEquals(0, sent.await().data.getRet().intValue());
        // The shared handler for the configured OAuth protocol, called synchronously with no
        // listener.
        Oauth2Handler handler = Oauth2Handler.getInstance(Constants.getOauthProtocol());
        // A wrong code answers ret -1; the code the server recorded for PHONE answers 0.
        assertEquals(-1, handler.getCellphoneLoginResponse(PHONE, "wrong").getRet().intValue());
        assertEquals(0, handler.getCellphoneLoginResponse(PHONE, StandIn.server().smsCode(PHONE)).getRet().intValue());
    }

    @Test
    public void forgotPasswordNeedsTheAccountsEmail() throws Exception {
        StandIn.Result<Response> match = new StandIn.Result<>();
        // Succeeds with ret 0 when the e-mail matches alice's; another address gives -1.
        new Oauth2ForgotPasswordService(match).forgotPassword("alice", "alice@service.example");
        assertEquals(0, match.await().data.getRet().intValue());
        StandIn.Result<Response> mismatch = new StandIn.Result<>();
        new Oauth2ForgotPasswordService(mismatch).forgotPassword("alice", "bob@service.example");
        assertEquals(-1, mismatch.await().data.getRet().intValue());
    }

    /**
     * Reads the server's login status: 0 before sign-in and after logout, 1 while signed in, as
     * the test below checks.
     */
    private static int loginStatus() throws Exception {
        StandIn.Result<MyLoginStatusResponse> status = new StandIn.Result<>();
        new MyLoginStatusService(status).getMyLoginStatus();
        return status.await().data.getStatus();
    }

    @Test
    public void loginStatusFollowsSignInAndLogout() throws Exception {
        assertEquals(0, loginStatus());
        assertEquals("spark", login("alice", "secret1", null));
        assertEquals(1, loginStatus());
        StandIn.Result<Response> logout = new StandIn.Result<>();
        // Logout answers ret 0, the status drops back to 0, and the SDK clears both cookie and
        // token.
        new Oauth2LogoutService(logout).logout();
        assertEquals(0, logout.await().data.getRet().intValue());
        assertEquals(0, loginStatus());
        assertNull(MyCookieManager.getCookie());
        assertNull(MyTokenManager.getMyToken());
    }

    @Test
    public void codeDialogHandsAThirdPartyItsCodeAndReportsFailures() throws Exception {
        // The appKey, redirectUri and scope extras make the sign-in act for a third-party app:
        // success reports "code <code>" instead of "spark" and stores no token.
        Intent app = new Intent().putExtra("appKey", "2298ea3bc65c84c0b9142039a5e887ff")
                .putExtra("redirectUri", "https://mail.service.example/oauth/callback").putExtra("scope", "user");
        Authorization signIn = new Authorization();
        new Oauth2AccountLoginService(activity(app), signIn, false).login("alice", "secret1", null);
        // The event text is the failure message, so a wrong event shows in the report.
        assertTrue(signIn.await(), signIn.event.startsWith("code "));
        assertNull(MyTokenManager.getMyToken());

        // Standard authorization-code parameters, with redirect_uri set to the SDK's default URL.
        HashMap<String, String> params = new HashMap<>();
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("redirect_uri", Constants.getOauth2DefaultUrl());
        params.put("response_type", "code");
        Authorization notSignedIn = new Authorization();
        // The dialog sends the cookie "SID=none", which matches no session, so the listener's
        // error must mention "not signed in".
        new OauthCodeDialog(activity(new Intent()), params, notSignedIn, "SID=none", Constants.getOauth2DefaultUrl()).show();
        assertTrue(notSignedIn.await(), notSignedIn.event.contains("not signed in"));
    }
}
