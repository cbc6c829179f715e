/*
 * Drives the OAuth server end to end through MockMvc and direct JDBC. It covers password login,
 * the authorize redirect and refusal paths, code exchange, refresh, token checking, single
 * sign-on, logout, the per-day access statistics and the expired-token cleanup task. Most tests
 * call endpoints under OAUTH with the client1/clientsecret1 client and redirect URI RU, then read
 * or rewrite sp_* rows to reach states the endpoints alone cannot, such as a token aged past its
 * lifetime. Rows that later runs would insert again use "on conflict do nothing", so the tests can
 * rerun against the same database.
 */
package cn.com.ixvolio.spark.auth;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import cn.com.ixvolio.spark.auth.batch.TokenClearTask;
import cn.com.ixvolio.spark.auth.service.OauthCodeService;
import cn.com.ixvolio.spark.auth.service.OauthStatisticsService;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

class OauthFlowTest extends AuthServerTestBase {

    /**
     * Called directly so the cleanup runs synchronously inside the test instead of on its own
     * timing.
     */
    @Autowired
    TokenClearTask tokenClearTask;

    /**
     * Used to confirm that an authorization code can no longer be found once it has been
     * exchanged.
     */
    @Autowired
    OauthCodeService oauthCodeService;

    /**
     * Called from several threads at once to check that concurrent counts end up in a single row.
     */
    @Autowired
    OauthStatisticsService oauthStatisticsService;

    @Test
    void passwordLoginGetsATokenAndTheProfile() throws Exception {
        Map<String, Object> token = token("alice", "secret1");
        // The standard token response has Bearer type, user scope and a 7200-second lifetime, plus
        // a refresh token and an absolute expiry time.
        assertThat(token).containsEntry("token_type", "Bearer").containsEntry("scope", "user").containsEntry("expires_in", 7200)
                .containsKeys("refresh_token", "expires_time");

        // The access token alone must unlock the profile endpoint, which reports the user's name,
        // open id and email.
        mvc.perform(get(OAUTH + "/user/profile").header("Authorization", "Bearer " + token.get("access_token")))
                .andExpect(status().isOk()).andExpect(jsonPath("$.username").value("alice"))
                .andExpect(jsonPath("$.openId").value("user-1")).andExpect(jsonPath("$.email").value("alice@example.com"));
        // The token exchange is recorded in sp_oauth_statistics under the access_token action, so
        // client1 must have at least one counted access.
        assertThat(jdbc.queryForObject("select sum(access_count) from sp_oauth_statistics where client_id = ? and action = ?",
                Integer.class, "client1", OAUTH + "/access_token")).isPositive();
    }

    @Test
    void loginRefusesWrongPasswordUnknownAndDisabledUsers() throws Exception {
        // Seeds a user with enable_status 0 for the third assertion to try; on conflict do nothing
        // lets the test run again against the same database.
        jdbc.update("insert into sp_user (id, username, password, enable_status) values (?, ?, ?, ?) on conflict do nothing",
                "user-d", "dave", "mEUSNvHuIRiC2GKwoehSyUMicNtJ+H4UA9zUx7xMLo8=", 0);
        // Each failure comes back through loginError with its own message: wrong password, unknown
        // username, then disabled account.
        assertThat(loginError(post(OAUTH + "/doLogin").param("username", "alice").param("password", "wrong"))).isEqualTo("用户名口令不匹配");
        assertThat(loginError(post(OAUTH + "/doLogin").param("username", "nobody").param("password", "secret1"))).isEqualTo("用户不存在");
        assertThat(loginError(post(OAUTH + "/doLogin").param("username", "dave").param("password", "secret1"))).isEqualTo("用户被禁用");
    }

    @Test
    void authorizeWithoutLoginGoesToTheLoginPage() throws Exception {
        // A fresh session has no login, so authorize redirects to the login page and carries every
        // OAuth parameter along.
        mvc.perform(authorize(new MockHttpSession(), RU))
                .andExpect(redirectedUrl(OAUTH + "/login.html?client_id=client1&response_type=code&redirect_uri=" + RU + "&scope=user&state=st1"));
        // When the redirect URI has its own query string, its = and & become %3D and %26, so they
        // stay inside redirect_uri instead of splitting into new login-page parameters.
        mvc.perform(authorize(new MockHttpSession(), RU + "?a=1&b=2"))
                .andExpect(redirectedUrl(OAUTH + "/login.html?client_id=client1&response_type=code&redirect_uri=" + RU + "?a%3D1%26b%3D2&scope=user&state=st1"));
    }

    @Test
    void authorizeRejectsAWrongRedirectUriAndTheUserCanRefuse() throws Exception {
        // With a logged-in session, a redirect URI that differs from the registered one renders
        // the error view rather than redirecting anywhere.
        mvc.perform(authorize(login("alice", "secret1"), "http://127.0.0.1:9/other"))
                .andExpect(view().name("error")).andExpect(model().attribute("message", "参数redirect_uri错误"));
        // Both client_id and redirect_uri are wrong here, yet the unknown or offline application
        // message wins, so the client is checked first.
        mvc.perform(authorize(login("alice", "secret1"), "http://127.0.0.1:9/other").with(set("client_id", "nope")))
                .andExpect(view().name("error")).andExpect(model().attribute("message", "应用不存在或未上线"));
        // An unsupported response_type is sent to the refuse endpoint with the registered RU, not
        // the wrong URI that was passed in.
        mvc.perform(authorize(login("alice", "secret1"), "http://127.0.0.1:9/other").with(set("response_type", "token")))
                .andExpect(redirectedUrl(OAUTH + "/refuse?error=unsupported_response_type&error_description=unsupported_response_type&redirect_uri=" + RU));

        // Valid parameters and a logged-in session show the consent page.
        mvc.perform(authorize(login("alice", "secret1"), RU)).andExpect(view().name("access"));
        // Refusing bounces error and error_description back to the client's redirect URI as query
        // parameters.
        mvc.perform(get(OAUTH + "/refuse").param("error", "access_denied").param("error_description", "user_denied").param("redirect_uri", RU))
                .andExpect(redirectedUrl(RU + "?error=access_denied&error_description=user_denied"));
    }

    /**
     * Returns a post-processor that overwrites one parameter after the builder has set it, so a
     * test can change a single field of the request that authorize builds.
     */
    static RequestPostProcessor set(String name, String value) {
        return request -> {
            request.setParameter(name, value);
            return request;
        };
    }

    @Test
    void accessTokenChecksItsParametersTheClientAndTheCode() throws Exception {
        // With no parameters at all, the first problem reported is the missing grant_type, as a
        // 400 with invalid_request.
        mvc.perform(post(OAUTH + "/access_token")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.error").value("invalid_request")).andExpect(jsonPath("$.error_description").value("缺少参数grant_type"));

        String code = code(login("alice", "secret1"), "alice");
        // A wrong client secret gives 401 invalid_client without consuming the code, since the
        // same code is exchanged successfully further down.
        mvc.perform(accessToken(code, RU, "wrong")).andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.error").value("invalid_client"));
        // A redirect_uri different from the one used at authorization is rejected with 400, and
        // the code still survives.
        mvc.perform(accessToken(code, "http://127.0.0.1:9/other", "clientsecret1")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.error_description").value("redirect_uri取值错误"));
        // The first valid exchange succeeds and the second with the same code is invalid_grant, so
        // each code works once.
        ok(accessToken(code));
        mvc.perform(accessToken(code)).andExpect(status().isBadRequest()).andExpect(jsonPath("$.error").value("invalid_grant"));
        // After use, the code can no longer be looked up through the service.
        assertThat(oauthCodeService.getByCode(code)).isNull();
    }

    @Test
    void refreshTokenIssuesANewAccessToken() throws Exception {
        Map<String, Object> token = token("alice", "secret1");
        // Refreshing with the client's credentials returns a new access token but the same refresh
        // token, and the new access token checks as OK.
        Map<String, Object> refreshed = ok(post(OAUTH + "/refresh_token").param("grant_type", "refresh_token")
                .param("refresh_token", (String) token.get("refresh_token")).param("client_id", "client1").param("client_secret", "clientsecret1"));
        assertThat(refreshed.get("access_token")).isNotEqualTo(token.get("access_token"));
        assertThat(refreshed).containsEntry("refresh_token", token.get("refresh_token")).containsEntry("token_type", "Bearer");
        assertThat(checkToken("Bearer " + refreshed.get("access_token"))).containsEntry("token_status", "OK");

        // Parameters are validated in order: grant_type is reported first, then refresh_token.
        mvc.perform(post(OAUTH + "/refresh_token")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.error_description").value("缺少参数grant_type"));
        mvc.perform(post(OAUTH + "/refresh_token").param("grant_type", "refresh_token")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.error_description").value("缺少参数refresh_token"));
        // Client credentials are checked before the refresh token: an unknown token with a wrong
        // secret still gives 401 invalid_client.
        mvc.perform(post(OAUTH + "/refresh_token").param("grant_type", "refresh_token").param("refresh_token", "unknown")
                        .param("client_id", "client1").param("client_secret", "wrong"))
                .andExpect(status().isUnauthorized()).andExpect(jsonPath("$.error").value("invalid_client"));
        mvc.perform(post(OAUTH + "/refresh_token").param("grant_type", "refresh_token").param("refresh_token", "unknown")
                        .param("client_id", "client1").param("client_secret", "clientsecret1"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.error").value("invalid_grant"));
        // Registers a second client with status 1 so it passes the client check; a refresh token
        // issued to client1 must still be refused to it with invalid_grant.
        jdbc.update("insert into sp_app (id, app_id, app_secret, status) values (?, ?, ?, ?) on conflict do nothing", "app-2", "client2", "clientsecret2", 1);
        mvc.perform(post(OAUTH + "/refresh_token").param("grant_type", "refresh_token").param("refresh_token", (String) token.get("refresh_token"))
                        .param("client_id", "client2").param("client_secret", "clientsecret2"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.error").value("invalid_grant"));
    }

    @Test
    void checkTokenSaysOkExpiredOrInvalid() throws Exception {
        String bearer = "Bearer " + token("alice", "secret1").get("access_token");
        Map<String, Object> result = checkToken(bearer);
        assertThat(result).containsEntry("token_status", "OK").containsKey("expires_time");
        // The token was just issued for 7200 seconds, so expires_in counts down from 7200; the
        // 7100 lower bound leaves room for a slow run.
        assertThat((Integer) result.get("expires_in")).isBetween(7100, 7200);

        // The newest access token row is the one issued just above.
        String id = jdbc.queryForObject("select id from sp_oauth_access_token order by created_time desc limit 1", String.class);
        // Moving created_time back three hours puts the token past its two-hour lifetime without
        // waiting.
        jdbc.update("update sp_oauth_access_token set created_time = ? where id = ?", Timestamp.valueOf(LocalDateTime.now().minusHours(3)), id);
        assertThat(checkToken(bearer)).containsEntry("token_status", "EXPIRED");
        // Checking an expired token also deletes its row.
        assertThat(jdbc.queryForObject("select count(*) from sp_oauth_access_token where id = ?", Integer.class, id)).isZero();

        // A Base64 value the server never issued checks as INVALID rather than EXPIRED.
        assertThat(checkToken("Bearer " + Base64.getEncoder().encodeToString(new byte[32]))).containsEntry("token_status", "INVALID");
    }

    @Test
    void ssoIssuesATokenFromTheUsersRefreshToken() throws Exception {
        // Issues a token first, so the user has a refresh token for sso to work from.
        token("alice", "secret1");
        // The client authenticates with HTTP Basic, the client id and secret joined by a colon.
        String basic = "Basic " + Base64.getEncoder().encodeToString("client1:clientsecret1".getBytes());
        // sso answers with the Result envelope: code "0" on success and the token under data.
        Map<String, Object> result = ok(get(OAUTH + "/sso").param("username", "alice").header("Authorization", basic));
        assertThat(result).containsEntry("code", "0");
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) result.get("data");
        assertThat(checkToken("Bearer " + data.get("access_token"))).containsEntry("token_status", "OK");

        String wrong = "Basic " + Base64.getEncoder().encodeToString("client1:wrong".getBytes());
        // A wrong secret and an unknown client both come back through ok with an error code in the
        // body, 10003 and 10002 respectively.
        assertThat(ok(get(OAUTH + "/sso").param("username", "alice").header("Authorization", wrong))).containsEntry("code", "10003");
        String unknown = "Basic " + Base64.getEncoder().encodeToString("nope:x".getBytes());
        assertThat(ok(get(OAUTH + "/sso").param("username", "alice").header("Authorization", unknown))).containsEntry("code", "10002");
    }

    @Test
    void logoutEndsTheToken() throws Exception {
        String bearer = "Bearer " + token("alice", "secret1").get("access_token");
        assertThat(ok(post(OAUTH + "/logout").header("Authorization", bearer))).containsEntry("code", "0");
        // After logout the same bearer gets 401 with an invalid_token challenge, and check_token
        // reports it as EXPIRED rather than INVALID.
        mvc.perform(get(OAUTH + "/user/profile").header("Authorization", bearer))
                .andExpect(status().isUnauthorized()).andExpect(header().string("WWW-Authenticate", "error=invalid_token"));
        assertThat(checkToken(bearer)).containsEntry("token_status", "EXPIRED");
    }

    @Test
    void clientNullAndChallengeCode() throws Exception {
        // clientNull puts the requested client id into its view model.
        mvc.perform(get(OAUTH + "/clientNull").param("clientId", "nope"))
                .andExpect(view().name("clientNull")).andExpect(model().attribute("clientId", "nope"));
        // challengeCode returns 32 lowercase hex characters in the data field.
        mvc.perform(get(OAUTH + "/challengeCode")).andExpect(jsonPath("$.code").value("0"))
                .andExpect(jsonPath("$.data").value(org.hamcrest.Matchers.matchesPattern("[0-9a-f]{32}")));
    }

    @Test
    void concurrentAccessesOfOneDayAreCountedInOneRow() throws Exception {
        // All forty calls use one user, client and action, so they belong to the same day's row.
        Map<String, String> params = Map.of("username", "alice", "clientId", "client-s", "action", OAUTH + "/access_token");
        // Four threads working through forty submissions make concurrent inserts of the first row
        // and concurrent increments likely.
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Future<?>> calls = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            calls.add(pool.submit(() -> oauthStatisticsService.saveStatistics(params)));
        }
        // get rethrows any failure from a call, so an exception inside saveStatistics fails the
        // test.
        for (Future<?> call : calls) {
            call.get();
        }
        pool.shutdown();
        // queryForObject fails if a race created a second client-s row, and a lost update would
        // show a count below 40.
        assertThat(jdbc.queryForObject("select access_count from sp_oauth_statistics where client_id = ?", Integer.class, "client-s")).isEqualTo(40);
    }

    @Test
    void tokenClearTaskDeletesExpiredTokens() throws Exception {
        String insertAccess = "insert into sp_oauth_access_token (id, client_id, username, created_time, token_value) values (?, ?, ?, ?, ?)";
        String insertRefresh = "insert into sp_oauth_refresh_token (id, client_id, username, created_time, refresh_token) values (?, ?, ?, ?, ?)";
        // Ages are relative to now: the three-hour access token and the two-day refresh token are
        // expected to go, while the one-hour access token and the three-hour refresh token stay.
        LocalDateTime now = LocalDateTime.now();
        jdbc.update(insertAccess, "at-old", "client-x", "nobody", Timestamp.valueOf(now.minusHours(3)), "old");
        jdbc.update(insertAccess, "at-new", "client-x", "nobody", Timestamp.valueOf(now.minusHours(1)), "new");
        jdbc.update(insertRefresh, "rt-old", "client-x", "nobody", Timestamp.valueOf(now.minusDays(2)), "old");
        jdbc.update(insertRefresh, "rt-new", "client-x", "nobody", Timestamp.valueOf(now.minusHours(3)), "new");

        tokenClearTask.clearToken();

        // Only client-x rows are read, so tokens left by other tests do not affect the result.
        assertThat(jdbc.queryForList("select id from sp_oauth_access_token where client_id = ?", String.class, "client-x")).containsExactly("at-new");
        assertThat(jdbc.queryForList("select id from sp_oauth_refresh_token where client_id = ?", String.class, "client-x")).containsExactly("rt-new");
    }
}
