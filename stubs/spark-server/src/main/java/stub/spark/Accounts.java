/*
 * Part of the plain stand-in for the Spark portal server: the Android client's accounts (seeded
 * from accounts.json) and what its OAuth2 sign-in front hands out for them, all in memory:
 * sessions (the SID cookie), SMS codes, authorization codes and access tokens. The portal's
 * signed-in API finds the account of a request's token with byToken and keeps the account's
 * profile, apps, certificates and notifications on it.
 */
package stub.spark;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.reflect.TypeToken;

final class Accounts {

    static final class Account {
        String accountId;
        String username;
        String password;
        String email;
        String cellphone;
        String nickName;
        Integer sex = 0;
        String address = "";
        String img;
        String background;
        int synch;
        int verifyLevel;
        final Map<String, MyAppApi.MyApp> apps = new LinkedHashMap<>();
        List<MyCertificateApi.Bound> certificates = new ArrayList<>();
        final List<Map<String, Object>> notifications = new ArrayList<>();
    }

    /** A session of the sign-in front: the captcha and challenge it was last given, and who signed in. */
    static final class Session {
        final String id = UUID.randomUUID().toString().replace("-", "");
        String captcha;
        String challenge;
        String accountId;
        String loginType;
    }

    /** An authorization code: for whom, to which client and redirect_uri. */
    private static final class Grant {
        final String accountId;
        final String clientId;
        final String redirectUri;

        Grant(String accountId, String clientId, String redirectUri) {
            this.accountId = accountId;
            this.clientId = clientId;
            this.redirectUri = redirectUri;
        }
    }

    static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, Account> byUsername = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Grant> codes = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The text of the captcha drawn last (what a person reads off the image). */
    volatile String lastCaptcha;

    static Accounts load() throws Exception {
        Accounts accounts = new Accounts();
        try (Reader in = new InputStreamReader(Accounts.class.getResourceAsStream("accounts.json"),
                StandardCharsets.UTF_8)) {
            List<Account> seeded = Http.GSON.fromJson(in, new TypeToken<List<Account>>() { }.getType());
            for (Account account : seeded) {
                accounts.add(account);
            }
        }
        return accounts;
    }

    /** Adds an account unless its username is taken; true when added. */
    boolean add(Account account) {
        return byUsername.putIfAbsent(account.username, account) == null;
    }

    Collection<Account> all() {
        return byUsername.values();
    }

    Account byUsername(String username) {
        return username == null ? null : byUsername.get(username);
    }

    Account byId(String accountId) {
        for (Account account : byUsername.values()) {
            if (account.accountId.equals(accountId)) {
                return account;
            }
        }
        return null;
    }

    Account byCellphone(String cellphone) {
        for (Account account : byUsername.values()) {
            if (account.cellphone != null && account.cellphone.equals(cellphone)) {
                return account;
            }
        }
        return null;
    }

    /** The account an access token from oauth/token was issued for, or null. */
    Account byToken(String token) {
        String accountId = token == null ? null : tokens.get(token);
        return accountId == null ? null : byId(accountId);
    }

    /** The first of the SIDs that names a live session, or null. */
    Session session(List<String> sids) {
        for (String sid : sids) {
            Session session = sessions.get(sid);
            if (session != null) {
                return session;
            }
        }
        return null;
    }

    boolean live(String sid) {
        return sessions.containsKey(sid);
    }

    Session newSession() {
        Session session = new Session();
        sessions.put(session.id, session);
        return session;
    }

    void end(Session session) {
        sessions.remove(session.id);
    }

    /** A new six-digit code for the cellphone; it replaces the one sent before. */
    String newSmsCode(String cellphone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(cellphone, code);
        return code;
    }

    /** The code last sent to the cellphone, or null. */
    String smsCode(String cellphone) {
        return smsCodes.get(cellphone);
    }

    /** Uses up the cellphone's code; true when it was the one sent. */
    boolean redeemSmsCode(String cellphone, String code) {
        return code != null && smsCodes.remove(cellphone, code);
    }

    String newCode(String accountId, String clientId, String redirectUri) {
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, new Grant(accountId, clientId, redirectUri));
        return code;
    }

    /**
     * Uses up an authorization code and issues an access token for its account, or null when the
     * code is unknown or was given to another client or redirect_uri.
     */
    String redeemCode(String code, String clientId, String redirectUri) {
        Grant grant = code == null ? null : codes.remove(code);
        if (grant == null || !grant.clientId.equals(clientId) || !grant.redirectUri.equals(redirectUri)) {
            return null;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, grant.accountId);
        return token;
    }
}
