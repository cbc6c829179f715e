/*
 * Drives the signed-in services end to end against the StandIn server. Before each test the
 * settings point at its HTTP port and StandIn.signedIn() signs a user in; that user's name later
 * shows up as nickname, certificate CN and group suffix. Most calls go through StandIn.reply,
 * which runs a service with a Result listener and returns the delivered data. Services configured
 * by setters are built with a null listener, and the Result is attached inside the lambda with
 * setListener. Tests chain calls, so state left by one service (applications, challenge codes,
 * bound certificates, group roles) is checked through another. Handlers are called synchronously
 * and return their response directly.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import static cn.com.ixvolio.spark.client.sdk.service.StandIn.reply;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.entity.Account;
import cn.com.ixvolio.spark.client.sdk.data.entity.AppApplication;
import cn.com.ixvolio.spark.client.sdk.data.entity.AppBrief;
import cn.com.ixvolio.spark.client.sdk.data.entity.AuthAttr;
import cn.com.ixvolio.spark.client.sdk.data.entity.Extension;
import cn.com.ixvolio.spark.client.sdk.data.entity.Member;
import cn.com.ixvolio.spark.client.sdk.data.entity.MyCsr;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyCertificateHandler;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyGroupHandler;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyHandler;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyMemberHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.CaRootResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.CertificateChallengeCodeResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.ImgResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.MyAccountResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.MyAppAccessHistoryResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.MyAppGetResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.MyAppListResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.MyCertificateResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.MyGencsrResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.MyIssueResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.MyNotificationResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.RegisterResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.RenewInfoResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;
import cn.com.ixvolio.spark.client.sdk.exception.SparkClientException;
import cn.com.ixvolio.spark.client.sdk.param.MyGenCsrParam;
import cn.com.ixvolio.spark.client.sdk.param.MyIssueParam;
import cn.com.ixvolio.spark.client.sdk.param.ServiceInterface;
import cn.com.ixvolio.spark.client.sdk.service.StandIn.Result;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signed-in user's services (my apps, account, certificates, groups, members) and the RA calls against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyServicesTest {
    /** Secure Mail wants the extension 2.5.4.5, Document Signing 2.5.4.12, Expense Claims none. */
    private static final String MAIL = "224fefa1fcb04a87a0645f5d2db20f60";
    /**
     * SIGNING is the app whose CA roots the account gains once it is approved. EXPENSE needs no
     * extension values, so it can be applied for with an empty map.
     */
    private static final String SIGNING = "764f3fe780a44f469059b1be059beace";
    private static final String EXPENSE = "9b1c0e6a5f2d4e7a8c3b1d0f2e4a6c8e";
    /**
     * One provider supplies the sm2p256v1 keys, the SM3withSM2 signatures and the certificate
     * parsing below. The JDK's own providers lack that curve.
     */
    private static final BouncyCastleProvider BC = new BouncyCastleProvider();
    /**
     * Set by signIn before each test. Later used as the expected nickname and as the CN in
     * certificate subjects.
     */
    private String user;

    @Before
    public void signIn() throws Exception {
        // The settings are pointed first so that signedIn talks to this server.
        StandIn.pointSettings(String.valueOf(StandIn.server().httpPort()));
        user = StandIn.signedIn();
    }

    /**
     * Copies the values into a HashMap, the type the activity also passes, since Map.of gives an
     * immutable map. The raw Response is returned so callers can check ret or the message.
     */
    private static Response apply(String appId, Map<String, String> values) throws Exception {
        AppApplication application = new AppApplication();
        application.setAppId(appId);
        application.setMaskValueMap(new HashMap<>(values));
        return reply(r -> new MyAppApplyService(r).apply(application));
    }

    private static List<String> names(MyAppListResponse list) {
        List<String> names = new ArrayList<>();
        for (AppBrief app : list.getAppBriefList()) {
            names.add(app.getName());
        }
        return names;
    }

    private static List<String> approved() throws Exception {
        return names(reply(r -> new MyAppListApprovedService(r).getApprovedApps()));
    }

    private static List<String> recommended() throws Exception {
        return names(reply(r -> new MyAppListRecommendService(r).getRecommendedApps()));
    }

    @Test
    public void myAppListsFollowApplyUpdateUnauthorizeCommonAutoSignInsAndDelete() throws Exception {
        assertTrue(recommended().contains("Secure Mail"));
        // Without its serial value MAIL is left pending, while SIGNING with its title is approved
        // at once.
        assertEquals("pending: Serial number needed", apply(MAIL, Map.of()).getMessage());
        assertEquals("approved", apply(SIGNING, Map.of("2.5.4.12", "Engineer")).getMessage());
        // A repeat application without the title fails with -1, even though SIGNING is already
        // approved.
        assertEquals(-1, apply(SIGNING, Map.of()).getRet().intValue());
        assertEquals(Arrays.asList("Secure Mail"), names(reply(r -> new MyAppListPendingService(r).getPendingApps())));
        // A pending application is enough to take MAIL off the recommended list.
        assertFalse(recommended().contains("Secure Mail"));
        Extension serial = new Extension();
        serial.setOidMask("2.5.4.5");
        serial.setOidValue("A-1");
        // Supplying the missing serial through update approves the pending MAIL application. The
        // explicit lambda parameter type fixes reply's type argument, because an implicitly typed
        // lambda would leave it Object and getMessage would not compile.
        assertEquals("approved", reply((Result<Response> r) -> new MyAppUpdateService(r).update(MAIL, new ArrayList<>(Arrays.asList(serial)))).getMessage());
        MyAppGetResponse mail = reply(r -> new MyAppGetService(r).getMyApp(MAIL));
        assertEquals("A-1", mail.getApp().getExtensionList().get(0).getOidValue());
        assertEquals(Arrays.asList("Secure Mail", "Document Signing"), approved());

        // Auto-auth level 1 on MAIL plus terminating SIGNING leave one authorized app, MAIL, whose
        // authLevel reads 1.
        reply(r -> new MyAppSetAutoAuthService(r).setAutoAuth(MAIL, 1));
        reply(r -> new MyAppUnauthorizedService(r).terminate(SIGNING));
        List<AppBrief> authorized = reply((Result<MyAppListResponse> r) -> new MyAppListAuthorizedService(r).getAuthorizedApps()).getAppBriefList();
        assertEquals(1, authorized.size());
        assertEquals(MAIL + " Secure Mail", authorized.get(0).getAppId() + " " + authorized.get(0).getName());
        assertEquals(1, authorized.get(0).getAuthLevel().intValue());

        // The second list chooses the action. An empty list marks both apps as common, then
        // CANCEL_COMMON removes SIGNING, leaving only MAIL.
        reply(r -> new MyAppSetCommonService(r).setCommonApp(new ArrayList<>(Arrays.asList(MAIL, SIGNING)), new ArrayList<String>()));
        reply(r -> new MyAppSetCommonService(r).setCommonApp(new ArrayList<>(Arrays.asList(SIGNING)), MyAppSetCommonService.CANCEL_COMMON));
        assertEquals(Arrays.asList("Secure Mail"), names(reply(r -> new MyAppListCommonService(r).getCommonApps())));

        // signing in to Secure Mail through OAuth2 is an access of it
        Intent mailApp = new Intent().putExtra("appKey", MAIL).putExtra("redirectUri", "https://mail.service.example/oauth/callback");
        // A login carrying an app key and redirect URI returns a string starting with "code ". The
        // server records it as a userpwd access, which also makes MAIL the recent and the online
        // app.
        assertTrue(StandIn.login(mailApp, user, "secret", null).startsWith("code "));
        MyAppAccessHistoryResponse history = reply(r -> new MyAppAccessHistoryService(r).getAccessHistory(MAIL));
        assertEquals("userpwd", history.getHistoryList().get(0).getLoginType());
        assertEquals(Arrays.asList("Secure Mail"), names(reply(r -> new MyAppListRecentVisitedService(r).getRecentVisitedApps())));
        assertEquals(Arrays.asList("Secure Mail"), names(reply(r -> new MyAppListOnlineService(r).get())));

        // Deleting MAIL takes it off the approved list and puts it back on the recommended list.
        reply(r -> new MyAppDeleteService(r).delete(MAIL));
        assertEquals(Arrays.asList("Document Signing"), approved());
        assertTrue(recommended().contains("Secure Mail"));
    }

    @Test
    public void accountBasicInfoPasswordLevelsImagesNotificationsAndCaRoots() throws Exception {
        // The nickname starts out as the user name that the sign-in used.
        assertEquals(user, reply((Result<MyAccountResponse> r) -> new MyAccountService(r).getMyAccount()).getAccount().getNickName());
        Account change = new Account();
        change.setNickName("Al");
        change.setCellPhone("13900000000");
        change.setImg("aW1n");
        reply(r -> new MyBasicInfoService(r).updateAccount(change));
        // Verify level and synch are both set to 1, and they read back together with the new
        // nickname and phone.
        reply(r -> new MySetVerifyLevelService(r).setVerifyLevel(MySetVerifyLevelService.VERIFY_LEVEL_1));
        reply(r -> new MySetSynchService(r).setSynch(1));
        Account account = reply((Result<MyAccountResponse> r) -> new MyAccountService(r).getMyAccount()).getAccount();
        assertEquals("Al 13900000000 1 1", account.getNickName() + " " + account.getCellPhone() + " " + account.getVerifyLevel() + " " + account.getSynch());
        // Image index 0 returns the image string stored by updateAccount, unchanged.
        assertEquals(Arrays.asList("aW1n"), reply((Result<ImgResponse> r) -> new MyImgService(r).getMyImg(0)).getImgList());

        // One service object is reused across both attempts. The listener is set again each time,
        // and newpwd keeps "changed" from the first attempt, so the second call only corrects
        // oldpwd.
        MyResetPasswordService wrong = new MyResetPasswordService(null);
        assertEquals(-1, reply((Result<Response> r) -> {
            wrong.setListener(r);
            wrong.setOldpwd("not-it");
            wrong.setNewpwd("changed");
            wrong.reset();
        }).getRet().intValue());
        assertEquals(0, reply((Result<Response> r) -> {
            wrong.setListener(r);
            wrong.setOldpwd("secret");
            wrong.reset();
        }).getRet().intValue());
        // The new password now signs in. A login with an empty Intent is expected to return
        // "spark".
        assertEquals("spark", StandIn.login(new Intent(), user, "changed", null));
        MyNotificationResponse notifications = reply(r -> new MyNotificationService(r).getNotificationList());
        // The first listing shows the change with status 0 and the second shows status 1, so
        // listing the notifications marks them read.
        assertEquals("Password changed 0", notifications.getNotificationList().get(0).getTitle() + " " + notifications.getNotificationList().get(0).getStatus());
        notifications = reply(r -> new MyNotificationService(r).getNotificationList());
        assertEquals(1, notifications.getNotificationList().get(0).getStatus().intValue());

        // CA roots of the account's approved apps
        assertTrue(reply((Result<CaRootResponse> r) -> new MyCaRootService(r).getCaRootList()).getCaRootList().isEmpty());
        apply(SIGNING, Map.of("2.5.4.12", "Engineer"));
        assertEquals(2, reply((Result<CaRootResponse> r) -> new MyCaRootService(r).getCaRootList()).getCaRootList().size());
    }

    private static String base64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    private static KeyPair keys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", BC);
        generator.initialize(new ECGenParameterSpec("sm2p256v1"));
        return generator.generateKeyPair();
    }

    private static X509Certificate certificate(String base64) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509", BC).generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(base64)));
    }

    /** The openid of the account's app. */
    private static String openid(String appId) throws Exception {
        // Searches only the approved list, so the app must be approved first. Otherwise the
        // AssertionError fails the test.
        for (AppBrief app : reply((Result<MyAppListResponse> r) -> new MyAppListApprovedService(r).getApprovedApps()).getAppBriefList()) {
            if (app.getAppId().equals(appId)) {
                return app.getOpenid();
            }
        }
        throw new AssertionError("no app " + appId);
    }

    /** gencsr, then issue for the open request with a PKCS#10 of the key: the certificate. */
    private static String issue(String ra, String openid, KeyPair key) throws Exception {
        MyCsr request = null;
        // Takes the last CSR whose status is 0 as the open request. Its subject, serial number and
        // nonce feed the issue call.
        for (MyCsr csr : reply((Result<MyGencsrResponse> r) -> new MyGenCsrService(r).getCsr(ra, openid)).getCsrList()) {
            request = csr.getStatus() == 0 ? csr : request;
        }
        // Built with a null listener and configured by setters. The Result is attached inside
        // reply, just before issue() runs.
        MyIssueService issue = new MyIssueService(null);
        issue.setUrl(ra);
        issue.setOpenid(openid);
        issue.setP10(p10(key, request.getSubject()));
        issue.setSerialNumber(request.getSerialNumber());
        issue.setNonce(request.getNonce());
        return reply((Result<MyIssueResponse> r) -> {
            issue.setListener(r);
            issue.issue();
        }).getCertificate();
    }

    private static String p10(KeyPair key, String subject) throws Exception {
        // The PKCS#10 request for the CSR's subject is signed with the key's private half, so the
        // RA receives the public key it must certify.
        return base64(new JcaPKCS10CertificationRequestBuilder(new X500Name(subject), key.getPublic())
                .build(new JcaContentSignerBuilder("SM3withSM2").setProvider(BC).build(key.getPrivate())).getEncoded());
    }

    private static List<AuthAttr> certificates() throws Exception {
        return reply((Result<MyCertificateResponse> r) -> new MyCertificateService(r).getMyCertificates()).getAuthAttrList();
    }

    @Test
    public void certificatesBindRelateUploadRenewInfoAndDelete() throws Exception {
        // A newly signed-in user starts with no bound certificates.
        assertTrue(certificates().isEmpty());
        KeyPair laptop = keys();
        X500Name subject = new X500Name("CN=" + user);
        long now = System.currentTimeMillis();
        // A self-signed laptop certificate, valid from one minute before now to one hour after, so
        // it is already valid when the server checks it.
        String certificate = base64(new JcaX509v3CertificateBuilder(subject, BigInteger.ONE, new Date(now - 60000), new Date(now + 3600000),
                subject, laptop.getPublic()).build(new JcaContentSignerBuilder("SM3withSM2").setProvider(BC).build(laptop.getPrivate())).getEncoded());
        // The challenge code's UTF-8 bytes are signed with the laptop key, and the challenge's
        // cookie is sent with the bind.
        CertificateChallengeCodeResponse challenge = reply(r -> new MyCertificateChallengeCodeService(r).getChallengeCode());
        Signature signer = Signature.getInstance("SM3withSM2", BC);
        signer.initSign(laptop.getPrivate());
        signer.update(challenge.getChallengeCode().getBytes(StandardCharsets.UTF_8));
        String signature = base64(signer.sign());
        for (int ret : new int[] { 0, -1 }) { // the challenge code is used up by the first bind
            // A new service object each round shows that the -1 comes from the server, not from
            // state kept in the service.
            MyCertificateBindService bind = new MyCertificateBindService(null);
            bind.setCookie(challenge.getCookie());
            assertEquals(ret, reply((Result<Response> r) -> {
                bind.setListener(r);
                bind.bind(signature, certificate, null, "laptop");
            }).getRet().intValue());
        }

        // a certificate the RA issued for an app of the account
        apply(EXPENSE, Map.of());
        String openid = openid(EXPENSE);
        KeyPair phone = keys();
        // The RA sits under the portal address at /ra/1. Issuing needs the openid of EXPENSE,
        // which was approved just above.
        String issued = issue(Constants.getPortalProtocol() + "/ra/1", openid, phone);
        // Relates the issued certificate to the app's openid under the alias phone. Renew info
        // then finds its RA url, openid and app, while the self-signed laptop certificate has none
        // and gives -1.
        MyCertificateRelationService relation = new MyCertificateRelationService(null);
        relation.setAlias("phone");
        relation.setOpenid(openid);
        assertEquals(0, reply((Result<Response> r) -> {
            relation.setListener(r);
            relation.relateCertificate(issued);
        }).getRet().intValue());
        RenewInfoResponse info = reply(r -> new MyGetRenewInfoService(r).getRenewInfo(issued));
        assertEquals(Constants.getPortalProtocol() + "/ra/1 " + openid + " " + EXPENSE, info.getUrl() + " " + info.getOpenid() + " " + info.getAppId());
        assertEquals(-1, reply((Result<Response> r) -> new MyGetRenewInfoService(r).getRenewInfo(certificate)).getRet().intValue());

        // The phone key belongs to a bound certificate and is accepted. A key unrelated to any
        // bound certificate is refused with -1.
        assertEquals(0, reply((Result<Response> r) -> new MyPrivateKeyUploadService(r).uploadPrivateKey(base64(phone.getPrivate().getEncoded()))).getRet().intValue());
        String otherKey = base64(keys().getPrivate().getEncoded());
        assertEquals(-1, reply((Result<Response> r) -> new MyPrivateKeyUploadService(r).uploadPrivateKey(otherKey)).getRet().intValue());
        List<AuthAttr> bound = certificates();
        // Certificates list in bind order. Only phone has a private key stored, returned as the
        // same base64 that was uploaded.
        assertEquals("laptop phone", bound.get(0).getAlias() + " " + bound.get(1).getAlias());
        assertNull(bound.get(0).getPrivateKey());
        assertEquals(base64(phone.getPrivate().getEncoded()), bound.get(1).getPrivateKey());

        // Deletion is by attr and leaves phone as the only certificate.
        reply(r -> new MyCertificateDeleteService(r).deleteCertificate(bound.get(0).getAttr()));
        assertEquals("phone", certificates().get(0).getAlias());
        assertEquals(1, certificates().size());
    }

    @Test
    public void raIssuesForTheCsrRenewsAndRegistersAlsoThroughGenericService() throws Exception {
        // The serial value A-7 makes MAIL approved, and it ends up in the issued subject as
        // SERIALNUMBER=A-7.
        apply(MAIL, Map.of("2.5.4.5", "A-7"));
        String openid = openid(MAIL);
        String ra = Constants.getPortalProtocol() + "/ra/1";
        KeyPair key = keys();
        X509Certificate issued = certificate(issue(ra, openid, key));
        // The issued certificate holds the requested public key and names Spark Root CA as issuer.
        // Its CN is the user and its serial is A-7, and it verifies against the account's first CA
        // root.
        assertArrayEquals(key.getPublic().getEncoded(), issued.getPublicKey().getEncoded());
        assertEquals("CN=Spark Root CA", issued.getIssuerX500Principal().getName());
        assertEquals(new X500Name("CN=" + user + ",SERIALNUMBER=A-7"), X500Name.getInstance(issued.getSubjectX500Principal().getEncoded()));
        String root = reply((Result<CaRootResponse> r) -> new MyCaRootService(r).getCaRootList()).getCaRootList().get(0);
        issued.verify(certificate(root).getPublicKey());

        // Renewal sends the current certificate. The result keeps the same public key but gets a
        // new serial number.
        MyRenewService renew = new MyRenewService(null);
        renew.setUrl(ra);
        renew.setOpenid(openid);
        renew.setCert(base64(issued.getEncoded()));
        X509Certificate renewed = certificate(reply((Result<MyIssueResponse> r) -> {
            renew.setListener(r);
            renew.renew();
        }).getCertificate());
        assertArrayEquals(key.getPublic().getEncoded(), renewed.getPublicKey().getEncoded());
        assertNotEquals(issued.getSerialNumber(), renewed.getSerialNumber());

        // Registering with a JSON of name parts returns the subject plus an issue id and a nonce.
        // These take the place of the CSR's serial number and nonce in the issue below.
        MyRegisterService register = new MyRegisterService(null);
        register.setUrl(ra);
        register.setJsonString("{\"CN\":\"device-1\",\"O\":\"Spark\"}");
        RegisterResponse registered = reply((Result<RegisterResponse> r) -> {
            register.setListener(r);
            register.register();
        });
        assertEquals("CN=device-1,O=Spark", registered.getSubject());

        // the same calls through GenericService and the param classes
        MyGenCsrParam gencsr = new MyGenCsrParam();
        gencsr.setUrl(ra);
        gencsr.setOpenid(openid);
        // After the registration, the CSR list for this openid holds two entries.
        assertEquals(2, reply((Result<MyGencsrResponse> r) -> call(gencsr, r)).getCsrList().size());
        MyIssueParam issue = new MyIssueParam();
        issue.setUrl(ra);
        issue.setOpenid(openid);
        issue.setP10(p10(key, "CN=device-1,O=Spark"));
        issue.setSerialNumber(registered.getYour_issueId());
        issue.setNonce(registered.getYour_nonce());
        // Issuing for the registered id gives the device its certificate. X500Principal.getName
        // renders the RDNs in RFC 2253 order, which here puts O first.
        X509Certificate device = certificate(reply((Result<MyIssueResponse> r) -> call(issue, r)).getCertificate());
        assertEquals("O=Spark,CN=device-1", device.getSubjectX500Principal().getName());
    }

    @Test
    public void genericServiceReportsAFailedQueryOnTheCallersThread() throws Exception {
        // One-element arrays let the anonymous listener store values that the test method reads
        // afterwards.
        Thread[] thread = new Thread[1];
        SparkClientException[] error = new SparkClientException[1];
        call(new MyGenCsrParam(), new OnDataListener<Object>() {
            @Override
            public void onData(Object object) {
            }

            @Override
            public void onException(SparkClientException e) {
                thread[0] = Thread.currentThread();
                error[0] = e;
            }
        });
        // Polls until onException fires. An empty param has no url, so the failure's cause reads
        // "url is null".
        StandIn.await(() -> error[0] != null);
        assertEquals("url is null", error[0].getCause().getMessage());
        // The failure is delivered on the main looper's thread.
        assertEquals(Looper.getMainLooper().getThread(), thread[0]);
    }

    /**
     * Turns the exceptions GenericService.call may throw into AssertionError, so the call fits
     * inside the lambdas passed to reply.
     */
    private static <T extends ServiceInterface> void call(T param, OnDataListener listener) {
        try {
            new GenericService<T>().call(param, listener);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void groupAndMemberHandlers() throws Exception {
        String portal = Constants.getPortalProtocol();
        String team = "team-" + user;
        // The first handlers keep the first user's token. signedIn then signs a second user in,
        // and the second handlers take the new token, so each pair acts as a different member.
        String firstToken = MyTokenManager.getMyToken();
        MyGroupHandler first = new MyGroupHandler(portal, firstToken);
        MyMemberHandler firstMembers = new MyMemberHandler(portal, firstToken);
        StandIn.signedIn();
        MyGroupHandler second = new MyGroupHandler(portal, MyTokenManager.getMyToken());
        MyMemberHandler secondMembers = new MyMemberHandler(portal, MyTokenManager.getMyToken());

        // The creator is a member with status 1, while the joiner waits at status 0 and the group
        // size stays 1. Only the master can audit, so the joiner's own audit fails and the
        // creator's succeeds.
        assertEquals(0, first.getMyGroupCreateResponse(team).getRet().intValue());
        assertEquals(0, second.getMyGroupJoinResponse(team).getRet().intValue());
        List<Member> members = firstMembers.getMyMemberAllResponse().getMemberList();
        assertEquals("1 0", members.get(0).getStatus() + " " + members.get(1).getStatus());
        String firstId = members.get(0).getAccount().getUserId();
        String secondId = members.get(1).getAccount().getUserId();
        assertEquals(1, first.getMyGroupGetResponse(team).getGroup().getSize().intValue());
        assertEquals(-1, secondMembers.getMyMemberAuditResponse(secondId).getRet().intValue());
        assertEquals(0, firstMembers.getMyMemberAuditResponse(secondId).getRet().intValue());
        assertEquals("1", firstMembers.getMyMemberResponse(secondId).getMember().getStatus());
        assertEquals(2, second.getMyGroupResponse().getGroup().getMemberList().size());

        // Quitting drops the size back to 1. After a rejoin and an audit, mastership moves to the
        // second user. Then the old master cannot drop the group, the new master removes them, the
        // removed user has no group, and the new master's drop deletes it.
        assertEquals(0, second.getMyGroupQuitResponse(team).getRet().intValue());
        assertEquals(1, first.getMyGroupGetResponse(team).getGroup().getSize().intValue());
        second.getMyGroupJoinResponse(team);
        firstMembers.getMyMemberAuditResponse(secondId);
        assertEquals(0, firstMembers.getMyMemberMasterTransferResponse(firstId, secondId).getRet().intValue());
        assertEquals(-1, first.getMyGroupDropResponse(team).getRet().intValue());
        assertEquals(0, secondMembers.getMyMemberRemoveResponse(firstId).getRet().intValue());
        assertEquals(-1, first.getMyGroupResponse().getRet().intValue());
        assertEquals(0, second.getMyGroupDropResponse(team).getRet().intValue());
        assertEquals(-1, second.getMyGroupGetResponse(team).getRet().intValue());
    }

    @Test
    public void withoutATokenTheServicesFailAndTheStandInRefusesAnUnknownOne() throws Exception {
        // With the token cleared, both services report "token is null" through onException;
        // MyGroupService does so from its constructor alone. Handlers given an unknown token get
        // ret -1 back from the server.
        MyTokenManager.clearMyToken();
        Result<Response> account = new Result<>();
        new MyAccountService(account).getMyAccount();
        assertEquals("token is null", account.await().error.getMessage());
        Result<Response> group = new Result<>();
        new MyGroupService(group);
        assertEquals("token is null", group.await().error.getMessage());
        assertEquals(-1, new MyHandler(Constants.getPortalProtocol(), "unknown").getMyAccountResponse().getRet().intValue());
        assertEquals(-1, new MyCertificateHandler(Constants.getPortalProtocol(), "unknown").getChallengeCodeResponse().getRet().intValue());
    }
}
