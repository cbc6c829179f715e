/*
 * Covers logins and tokens beyond plain Bearer passwords. These are certificate login with an SM2
 * signature over the login page's code, MAC tokens verified against each request, and tokens whose
 * keys are held on an engine reached through ISansecService. Tests change server behaviour by
 * rewriting settings rows with setParam and put the defaults back in a finally block, so later
 * tests again see Bearer tokens, cert-1 and the software key. Users, certificates, apps and check
 * rules are inserted with JDBC before the HTTP calls that need them.
 */
package cn.com.ixvolio.spark.auth;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.com.ixvolio.spark.auth.service.ISansecService;
import cn.com.ixvolio.spark.common.utils.SignAndVerifyUtil;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Certificate login, MAC tokens and the crypto device path (through the Sansec stand-in).
 */
class TokenKindsTest extends AuthServerTestBase {

    /**
     * Settings value for a symmetric key of type 1, kept in software rather than on an engine;
     * used to restore the default.
     */
    static final String SOFTWARE_KEY = "{\"type\":1,\"key\":\"0123456789abcdef\"}";

    /**
     * Creates a key pair on the configured engine, so its public half can be placed in a
     * certificate.
     */
    @Autowired
    ISansecService sansecService;

    @Test
    void certificateLoginSignsThePagesCode() throws Exception {
        // Generates an SM2 pair with Bouncy Castle; the private key is passed on as Base64 of its
        // encoded form so SignAndVerifyUtil can sign with it.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", new BouncyCastleProvider());
        generator.initialize(new ECGenParameterSpec("sm2p256v1"));
        KeyPair pair = generator.generateKeyPair();
        String cert = certificate(pair, "CN=carol,OU=spark");
        String key = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
        // Links the user to the certificate, approves the user for app-1 and attaches a rule
        // naming the same subject, giving certificate login every row it reads.
        jdbc.update("insert into sp_user (id, username, enable_status) values (?, ?, ?)", "user-c", "carol", 1);
        jdbc.update("insert into sp_cert (id, cert, type) values (?, ?, ?)", "cert-c", cert, 1);
        jdbc.update("insert into sp_user_cert (id, user_id, cert_id) values (?, ?, ?)", "uc-c", "user-c", "cert-c");
        jdbc.update("insert into sp_app_audit (id, app_id, user_id, status) values (?, ?, ?, ?)", "audit-c", "app-1", "user-c", 1);
        jdbc.update("insert into sp_app_cert_check (id, checks) values (?, ?)", "check-1", "CN=carol,OU=spark");
        jdbc.update("insert into sp_app_check (id, app_id, check_id) values (?, ?, ?)", "ac-1", "app-1", "check-1");

        MockHttpSession session = new MockHttpSession();
        // The signed text is a fixed prefix and the random code the login page stored in this
        // session, joined by ||; the signature is then appended as a third ||-separated part.
        String signed = "5f3c0e2a||" + loginPage(session);
        String sign = signed + "||" + Base64.getEncoder().encodeToString(SignAndVerifyUtil.sign(key, signed.getBytes(StandardCharsets.UTF_8)));
        // Success redirects to authorize, and the code and token that follow expose the
        // certificate through the profile.
        mvc.perform(certLogin(cert, "CN=carol,OU=spark", sign).session(session)).andExpect(redirectedUrl(AUTHORIZE));
        Map<String, Object> token = ok(accessToken(code(session, "carol")));
        mvc.perform(get(OAUTH + "/user/profile").header("Authorization", "Bearer " + token.get("access_token")))
                .andExpect(jsonPath("$.username").value("carol")).andExpect(jsonPath("$.cert").value(cert));

        // The same signature sent without the session that owns the code is refused as an invalid
        // random code.
        assertThat(loginError(certLogin(cert, "CN=carol,OU=spark", sign))).isEqualTo("无效的随机码");
        String otherOu = certificate(pair, "CN=carol,OU=other");
        // This request also lacks the session, yet the OU mismatch is what gets reported, so the
        // OU is checked ahead of the code.
        assertThat(loginError(certLogin(otherOu, "CN=carol,OU=spark", sign))).isEqualTo("证书OU项不匹配");
        String unknownCode = "5f3c0e2a||" + "0".repeat(32);
        // A code that no login page issued is refused even though a signature part is present.
        assertThat(loginError(certLogin(cert, "CN=carol,OU=spark", unknownCode + "||" + sign.split("\\|\\|")[2]))).isEqualTo("无效的随机码");
        MockHttpSession other = new MockHttpSession();
        String otherSign = "5f3c0e2a||" + loginPage(other) + "||" + sign.split("\\|\\|")[2];
        // A fresh session with its own valid code but the old signature passes the code check and
        // fails on the signature, reported as an error parameter on the redirect.
        String location = mvc.perform(certLogin(cert, "CN=carol,OU=spark", otherSign).session(other)).andReturn().getResponse().getRedirectedUrl();
        assertThat(query(location, "error")).isEqualTo("证书签名错误");
    }

    /**
     * Builds a certificate login post where loginType is 1 and sign carries the ||-joined text and
     * signature.
     */
    MockHttpServletRequestBuilder certLogin(String cert, String subject, String sign) {
        return post(OAUTH + "/doLogin").param("loginType", "1").param("cert", cert).param("subject", subject).param("sign", sign);
    }

    @Test
    void macTokenIsCheckedOnceAgainstTheRequest() throws Exception {
        // Switches the server to MAC tokens with HMAC-SHA-256; the finally block restores Bearer
        // even when an assertion fails.
        setParam("oauth_settings", "{\"tokenType\":\"Mac\",\"algorithm\":\"hmac-sha-256\"}");
        try {
            Map<String, Object> token = token("alice", "secret1");
            // The returned MAC key equals the client secret, which is why the HMAC below is keyed
            // with it.
            assertThat(token).containsEntry("token_type", "MAC").containsEntry("mac_algorithm", "hmac-sha-256")
                    .containsEntry("mac_key", "clientsecret1");
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            // The normalized string is timestamp in seconds, nonce, method, path, host, port and
            // an empty extension, each ended by a newline.
            String text = ts + "\nn-1\nGET\n" + OAUTH + "/user/profile\nlocalhost\n80\n\n";
            Mac hmac = Mac.getInstance("HmacSHA256");
            hmac.init(new SecretKeySpec("clientsecret1".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String mac = Base64.getEncoder().encodeToString(hmac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            String authorization = "MAC id=" + token.get("access_token") + ",ts=" + ts + ",nonce=n-1,mac=" + mac;

            // The first use passes; repeating the same nonce is a duplicate request.
            mvc.perform(profile(authorization)).andExpect(status().isOk()).andExpect(jsonPath("$.username").value("alice"));
            mvc.perform(profile(authorization)).andExpect(status().isBadRequest())
                    .andExpect(header().string("WWW-Authenticate", "error=duplicate_request"));
            // Changing only the nonce no longer matches the MAC, so the token is invalid.
            mvc.perform(profile(authorization.replace("nonce=n-1", "nonce=n-2"))).andExpect(status().isUnauthorized())
                    .andExpect(header().string("WWW-Authenticate", "error=invalid_token"));
            // A MAC token presented as Bearer is refused as the wrong token type.
            mvc.perform(profile("Bearer " + token.get("access_token"))).andExpect(status().isUnauthorized())
                    .andExpect(header().string("WWW-Authenticate", "error=invalid_token_type"));
            // check_token accepts the MAC header even though the profile requests already used its
            // nonce.
            assertThat(checkToken(authorization)).containsEntry("token_status", "OK");
        } finally {
            setParam("oauth_settings", "{\"tokenType\":\"Bearer\"}");
        }
    }

    /** The profile request as it reaches the server from a client at another address. */
    MockHttpServletRequestBuilder profile(String authorization) {
        // The host and port in the MAC string come from the request's own URL, not from the remote
        // host set here.
        return get(OAUTH + "/user/profile").header("Authorization", authorization).with(request -> {
            request.setRemoteHost("client.example");
            return request;
        });
    }

    @Test
    void deviceKeysIssueAndCheckTokens() throws Exception {
        // Registers engine-1 with type 2 so the service can find it by id.
        jdbc.update("insert into sp_engine (id, type, address, port, password, timeout) values (?, ?, ?, ?, ?, ?)",
                "engine-1", 2, "127.0.0.1", 8008, "pin", 5);
        // Generates an SM2 pair at key index 3; the cert row's private_key names that key as
        // engine, index and algorithm instead of holding key material.
        KeyPair devicePair = sansecService.genrateKeyPairFromEngine("engine-1", 3, "SM2");
        jdbc.update("insert into sp_cert (id, cert, private_key, type) values (?, ?, ?, ?)",
                "cert-dev", certificate(devicePair, "CN=spark-auth-device"), "engine-1,3,SM2", 4);
        // Points cert_settings at the device certificate and the symmetric key at key 1 on
        // engine-1.
        setParam("cert_settings", "{\"certId\":\"cert-dev\"}");
        setParam("symmetry_key_settings", "{\"type\":2,\"key\":{\"engineId\":\"engine-1\",\"keyNum\":1}}");
        try {
            String bearer = "Bearer " + token("alice", "secret1").get("access_token");
            assertThat(checkToken(bearer)).containsEntry("token_status", "OK");
            mvc.perform(get(OAUTH + "/user/profile").header("Authorization", bearer)).andExpect(jsonPath("$.username").value("alice"));

            setParam("symmetry_key_settings", SOFTWARE_KEY);
            // Back on the software key, the same token checks INVALID, so it depended on the
            // engine-held key.
            assertThat(checkToken(bearer)).containsEntry("token_status", "INVALID");
        } finally {
            // Restores the default certificate and software key for the other tests.
            setParam("cert_settings", "{\"certId\":\"cert-1\"}");
            setParam("symmetry_key_settings", SOFTWARE_KEY);
        }
    }
}
