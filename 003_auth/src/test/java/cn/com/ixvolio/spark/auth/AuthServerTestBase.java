/*
 * Base for Spring Boot tests that drive the auth server through MockMvc against the seeded schema.
 * The helpers chain in the order a browser and an app follow. The login page remembers the OAuth
 * request for the session, and doLogin puts the user there and redirects back to authorize. The
 * consent page and the code endpoint then hand the app a code at its redirect_uri, which
 * access_token exchanges for a JSON token. Each helper asserts the step it takes, so a broken step
 * fails where it happens.
 */
package cn.com.ixvolio.spark.auth;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.util.Base64;
import java.util.Date;
import java.util.Map;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.filter.CharacterEncodingFilter;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * The server in-process on the test schema that data.sql seeds: app client1 (secret clientsecret1,
 * redirect RU) and user alice/secret1 entitled to it. Helpers walk the flow as a browser and an app do.
 */
@SpringBootTest
abstract class AuthServerTestBase {

    /**
     * Context path that every request is sent under; it appears both in the URI and as the
     * request's contextPath.
     */
    static final String CTX = "/spark2-auth";
    static final String OAUTH = CTX + "/oauth";
    static final String RU = "http://127.0.0.1:18081/cb";
    /**
     * The exact URL doLogin redirects to after a good login: the parameters loginPage sends, with
     * redirect_uri left unencoded.
     */
    static final String AUTHORIZE = OAUTH + "/authorize?client_id=client1&response_type=code&redirect_uri=" + RU + "&scope=user&state=st1";

    @Autowired
    WebApplicationContext context;

    @Autowired
    CharacterEncodingFilter encodingFilter;

    @Autowired
    JdbcTemplate jdbc;

    MockMvc mvc;

    final ObjectMapper json = new ObjectMapper();

    @BeforeEach
    void setUpMvc() {
        // A new MockMvc is built for each test. The encoding filter is added by hand because
        // MockMvc runs no servlet filter it is not given. The default request sets the context
        // path so each URI under CTX is split correctly.
        mvc = MockMvcBuilders.webAppContextSetup(context).addFilters(encodingFilter).defaultRequest(get("/").contextPath(CTX)).build();
    }

    /** The login page with the OAuth parameters; returns the page's challenge code. */
    String loginPage(MockHttpSession session) throws Exception {
        // This must run in the session before doLogin: doLogin sends no OAuth parameters, yet it
        // is expected to redirect to AUTHORIZE. The challenge code is read from the login view's
        // model.
        return (String) mvc.perform(get(OAUTH + "/login.html").session(session).param("client_id", "client1")
                        .param("response_type", "code").param("redirect_uri", RU).param("scope", "user").param("state", "st1"))
                .andExpect(view().name("login")).andReturn().getModelAndView().getModel().get("code");
    }

    /** Password login; returns the session, now holding the user. */
    MockHttpSession login(String username, String password) throws Exception {
        MockHttpSession session = new MockHttpSession();
        loginPage(session);
        // loginType 0 is the password login; the challenge code from loginPage is not sent with
        // it.
        mvc.perform(post(OAUTH + "/doLogin").session(session).param("loginType", "0")
                        .param("username", username).param("password", password))
                .andExpect(redirectedUrl(AUTHORIZE));
        return session;
    }

    /** A failing doLogin: returns the error it sends back to the login page. */
    String loginError(MockHttpServletRequestBuilder doLogin) throws Exception {
        MockHttpSession session = new MockHttpSession();
        loginPage(session);
        // The caller's doLogin builder gets a fresh session that has already visited the login
        // page, and the error is returned URL-decoded.
        String location = mvc.perform(doLogin.session(session)).andReturn().getResponse().getRedirectedUrl();
        assertThat(location).startsWith(OAUTH + "/login.html?error=");
        return query(location, "error");
    }

    MockHttpServletRequestBuilder authorize(MockHttpSession session, String redirectUri) {
        // Takes the redirect URI as an argument so tests can ask with one other than the
        // registered RU.
        return get(OAUTH + "/authorize").session(session).param("client_id", "client1").param("response_type", "code")
                .param("redirect_uri", redirectUri).param("scope", "user").param("state", "st1");
    }

    /** Consent page, then the code the app receives at its redirect_uri. */
    String code(MockHttpSession session, String username) throws Exception {
        mvc.perform(authorize(session, RU)).andExpect(view().name("access"))
                .andExpect(model().attribute("username", username)).andExpect(model().attribute("redirectUri", RU));
        // The code request sends no redirect_uri, yet the app is expected to be sent to RU, the
        // one shown on the consent page, with the same state.
        String location = mvc.perform(get(OAUTH + "/code").session(session).param("client_id", "client1")
                .param("response_type", "code").param("state", "st1")).andReturn().getResponse().getRedirectedUrl();
        assertThat(location).startsWith(RU + "?code=").endsWith("&state=st1");
        return query(location, "code");
    }

    MockHttpServletRequestBuilder accessToken(String code) {
        // Defaults to the registered redirect URI and the seeded client secret.
        return accessToken(code, RU, "clientsecret1");
    }

    MockHttpServletRequestBuilder accessToken(String code, String redirectUri, String clientSecret) {
        return post(OAUTH + "/access_token").param("grant_type", "authorization_code").param("code", code)
                .param("redirect_uri", redirectUri).param("scope", "user").param("client_id", "client1").param("client_secret", clientSecret);
    }

    Map<String, Object> token(String username, String password) throws Exception {
        // Full flow for one user: log in, take the code, then exchange it. It fails unless the
        // token endpoint answers 200.
        String code = code(login(username, password), username);
        return ok(accessToken(code));
    }

    Map<String, Object> ok(MockHttpServletRequestBuilder request) throws Exception {
        return body(mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse());
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> body(MockHttpServletResponse response) throws Exception {
        // Decodes the body as UTF-8 whatever charset the response declares, so non-ASCII messages
        // compare as written.
        return json.readValue(response.getContentAsString(StandardCharsets.UTF_8), Map.class);
    }

    Map<String, Object> checkToken(String authorization) throws Exception {
        // The caller supplies the whole Authorization value, such as a Bearer or MAC header.
        return ok(post(OAUTH + "/check_token").header("Authorization", authorization));
    }

    static String query(String url, String name) {
        // build() leaves query values encoded, hence the URLDecoder step, which also turns '+'
        // into a space. A parameter absent from the URL gives null, and decode then throws
        // NullPointerException.
        String value = UriComponentsBuilder.fromUriString(url).build().getQueryParams().getFirst(name);
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    /** Base64 DER of a self-signed certificate over the pair. */
    static String certificate(KeyPair pair, String subject) throws Exception {
        X500Name name = new X500Name(subject);
        // Serial 1, valid from now for 86400000 ms, which is one day. Subject and issuer are the
        // same name, and SM3withSM2 signing needs an SM2 key pair.
        return Base64.getEncoder().encodeToString(new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(),
                new Date(System.currentTimeMillis() + 86400000L), name, pair.getPublic())
                .build(new JcaContentSignerBuilder("SM3withSM2").setProvider(new BouncyCastleProvider()).build(pair.getPrivate()))
                .getEncoded());
    }

    void setParam(String id, String value) {
        // Changes only an existing row; an id with no row updates nothing and raises no error.
        jdbc.update("update sp_sys_param set value = ? where id = ?", value, id);
    }
}
