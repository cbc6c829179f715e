/*
 * Part of the plain stand-in for the Spark portal server: its OAuth2 sign-in front under /oauth2/.
 * A session is the SID cookie (Set-Cookie on captcha, challenge code and login): it keeps the
 * captcha text, the challenge code and who signed in. A signed-in session gets authorization codes
 * from oauth/authorize (a sign-in to one of the account's apps is recorded, see MyAppApi), and
 * oauth/token turns a code into an access token (see Accounts). Replies
 * are HTTP 200 with {"ret":0|-1,"message":..}, except the captcha (a PNG), the authorize redirect
 * and oauth/token (token JSON, errors as HTTP 400). There is no SMS gateway: a code "sent" is
 * printed on stdout.
 */
package stub.spark;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

final class Oauth2Api implements HttpHandler {

    /** The captcha's digits, 3x5 pixels each, row by row. */
    private static final String[] DIGITS = { "111101101101111", "010110010010111", "111001111100111",
            "111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001001001001",
            "111101111101111", "111101111001111" };

    private final Accounts accounts;
    private final MyAppApi apps;

    Oauth2Api(Accounts accounts, MyAppApi apps) {
        this.accounts = accounts;
        this.apps = apps;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/oauth2/".length());
        Map<String, List<String>> params = Http.params(exchange);
        Accounts.Session session = accounts.session(Http.cookies(exchange, "SID"));
        try {
            switch (path) {
            case "jcaptcha":
                session = started(exchange, session);
                StringBuilder digits = new StringBuilder();
                for (int i = 0; i < 4; i++) {
                    digits.append(Accounts.RANDOM.nextInt(10));
                }
                session.captcha = digits.toString();
                accounts.lastCaptcha = session.captcha;
                Http.send(exchange, 200, "image/png", png(session.captcha));
                break;
            case "challengecode":
                session = started(exchange, session);
                byte[] random = new byte[16];
                Accounts.RANDOM.nextBytes(random);
                session.challenge = String.format("%032x", new BigInteger(1, random));
                Http.json(exchange, Http.envelope(0, "ok", session.challenge));
                break;
            case "login.do":
                session = started(exchange, session);
                session.accountId = signIn(session, params).accountId;
                session.loginType = Http.first(params, "loginType");
                Http.json(exchange, Http.envelope(0, "ok", Map.of("accountId", session.accountId)));
                break;
            case "me":
                Map<String, Object> reply = Http.envelope(0, "ok", null);
                reply.put("status", session != null && session.accountId != null ? 1 : 0);
                Http.json(exchange, reply);
                break;
            case "logout.do":
                if (session != null) {
                    accounts.end(session);
                }
                Http.json(exchange, Http.envelope(0, "logged out", null));
                break;
            case "smscode":
                String cellphone = Http.first(params, "cellphone");
                if (accounts.byCellphone(cellphone) == null) {
                    throw new IllegalArgumentException("cellphone not found: " + cellphone);
                }
                System.out.println("spark-server: SMS to " + cellphone + ": " + accounts.newSmsCode(cellphone));
                Http.json(exchange, Http.envelope(0, "sms code sent", null));
                break;
            case "forgotpassword":
                Accounts.Account account = accounts.byUsername(Http.first(params, "username"));
                String email = Http.first(params, "email");
                if (account == null || account.email == null || !account.email.equalsIgnoreCase(email)) {
                    throw new IllegalArgumentException("username and email do not match");
                }
                Http.json(exchange, Http.envelope(0, "a password reset mail was sent to " + email, null));
                break;
            case "registeration":
                Http.json(exchange, Http.envelope(0, "registered", Map.of("accountId", register(session, params))));
                break;
            case "check_verify_type":
                Http.json(exchange, Http.envelope(0, "ok", verifyTypes(Http.first(params, "username"))));
                break;
            case "oauth/authorize":
                authorize(exchange, session, params);
                break;
            case "oauth/token":
                token(exchange, params);
                break;
            default:
                String[] parts = path.split("/");
                if (parts.length == 4 && parts[0].equals("get") && path.endsWith("/authorization/url")) {
                    signedIn(session);
                    Http.json(exchange, Http.envelope(0, "ok", "https://" + exchange.getRequestHeaders().getFirst("Host")
                            + "/oauth2/oauth/authorize?uuid=" + parts[1]));
                } else {
                    Http.send(exchange, 404, "text/plain", ("no such path: /oauth2/" + path).getBytes());
                }
            }
        } catch (IllegalArgumentException refused) {
            Http.json(exchange, Http.envelope(-1, refused.getMessage(), null));
        }
    }

    /** The request's session, or a new one; either way the reply sets its cookie. */
    private Accounts.Session started(HttpExchange exchange, Accounts.Session session) {
        if (session == null) {
            session = accounts.newSession();
        }
        exchange.getResponseHeaders().add("Set-Cookie", "SID=" + session.id + "; Path=/");
        return session;
    }

    private static void signedIn(Accounts.Session session) {
        if (session == null || session.accountId == null) {
            throw new IllegalArgumentException("not signed in");
        }
    }

    /** Uses up the session's captcha: the text must match it. */
    private static void checkCaptcha(Accounts.Session session, String vercode) {
        String captcha = session == null ? null : session.captcha;
        if (session != null) {
            session.captcha = null;
        }
        if (captcha == null) {
            throw new IllegalArgumentException("verifycode has expired");
        }
        if (!captcha.equals(vercode)) {
            throw new IllegalArgumentException("verifycode error");
        }
    }

    /** login.do: the account the credentials of loginType userpwd, cert or cellphone name. */
    private Accounts.Account signIn(Accounts.Session session, Map<String, List<String>> params) {
        String vercode = Http.first(params, "vercode");
        if (vercode != null) {
            checkCaptcha(session, vercode);
        }
        String loginType = String.valueOf(Http.first(params, "loginType"));
        switch (loginType) {
        case "userpwd":
            Accounts.Account account = accounts.byUsername(Http.first(params, "username"));
            if (account == null) {
                throw new IllegalArgumentException("username not found");
            }
            if (!account.password.equals(Http.first(params, "password"))) {
                throw new IllegalArgumentException("password error");
            }
            return account;
        case "cert":
            return byCertificate(session, Http.first(params, "signature"), Http.first(params, "certValue"));
        case "cellphone":
            String cellphone = Http.first(params, "cellphone");
            Accounts.Account owner = accounts.byCellphone(cellphone);
            if (owner == null || !accounts.redeemSmsCode(cellphone, Http.first(params, "verifyCode"))) {
                throw new IllegalArgumentException("smscode error");
            }
            return owner;
        default:
            throw new IllegalArgumentException("unknown loginType: " + loginType);
        }
    }

    /**
     * Certificate login: the signature over the session's challenge code must verify with the
     * certificate (see MyCertificateApi.verified); the account it is bound to, else the one its
     * subject CN names, signs in.
     */
    private Accounts.Account byCertificate(Accounts.Session session, String signature, String certValue) {
        String challenge = session.challenge;
        session.challenge = null;
        if (challenge == null) {
            throw new IllegalArgumentException("no challenge code in this session");
        }
        X509Certificate certificate = MyCertificateApi.verified(challenge, signature, certValue);
        Accounts.Account account = MyCertificateApi.owner(accounts, certificate);
        account = account == null ? accounts.byUsername(MyCertificateApi.cn(certificate)) : account;
        if (account == null) {
            throw new IllegalArgumentException("no account for the certificate");
        }
        return account;
    }

    /** registeration: a new account, the session's captcha checked; its id. */
    private String register(Accounts.Session session, Map<String, List<String>> params) {
        checkCaptcha(session, Http.first(params, "vercode"));
        Accounts.Account account = new Accounts.Account();
        account.accountId = UUID.randomUUID().toString().replace("-", "");
        account.username = Http.first(params, "username");
        account.password = Http.first(params, "password");
        account.email = Http.first(params, "email");
        if (account.username == null || account.username.isEmpty() || account.password == null
                || account.password.isEmpty()) {
            throw new IllegalArgumentException("username and password are required");
        }
        if (!accounts.add(account)) {
            throw new IllegalArgumentException("username " + account.username + " is taken");
        }
        return account.accountId;
    }

    /** check_verify_type: the login types the account can use. */
    private List<String> verifyTypes(String username) {
        Accounts.Account account = accounts.byUsername(username);
        if (account == null) {
            throw new IllegalArgumentException("username not found");
        }
        List<String> types = new ArrayList<>(List.of("userpwd", "cert"));
        if (account.cellphone != null) {
            types.add("cellphone");
        }
        return types;
    }

    /** oauth/authorize: a signed-in session is sent to redirect_uri with a new code and the state. */
    private void authorize(HttpExchange exchange, Accounts.Session session, Map<String, List<String>> params)
            throws IOException {
        signedIn(session);
        String clientId = Http.first(params, "client_id");
        String redirectUri = Http.first(params, "redirect_uri");
        if (clientId == null || redirectUri == null || !"code".equals(Http.first(params, "response_type"))) {
            throw new IllegalArgumentException("client_id, redirect_uri and response_type=code are required");
        }
        apps.signedIn(session, clientId);
        String state = Http.first(params, "state");
        String location = redirectUri + (redirectUri.contains("?") ? "&" : "?") + "code="
                + accounts.newCode(session.accountId, clientId, redirectUri)
                + (state == null ? "" : "&state=" + URLEncoder.encode(state, StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Location", location);
        Http.send(exchange, 302, "text/plain", new byte[0]);
    }

    /** oauth/token: grant_type authorization_code, code, client_id and redirect_uri as authorized. */
    private void token(HttpExchange exchange, Map<String, List<String>> params) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        if (!"authorization_code".equals(Http.first(params, "grant_type"))) {
            reply.put("error", "unsupported_grant_type");
        } else {
            String token = accounts.redeemCode(Http.first(params, "code"), Http.first(params, "client_id"),
                    Http.first(params, "redirect_uri"));
            if (token != null) {
                reply.put("access_token", token);
                reply.put("token_type", "bearer");
                Http.json(exchange, reply);
                return;
            }
            reply.put("error", "invalid_grant");
            reply.put("error_description", "unknown or used code, or another client_id or redirect_uri");
        }
        Http.send(exchange, 400, "application/json;charset=UTF-8", Http.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** A 60x20 PNG of the digits. */
    private static byte[] png(String digits) throws IOException {
        BufferedImage image = new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 20; y++) {
                image.setRGB(x, y, 0xeeeeee);
            }
        }
        for (int i = 0; i < digits.length(); i++) {
            String glyph = DIGITS[digits.charAt(i) - '0'];
            for (int pixel = 0; pixel < 15; pixel++) {
                if (glyph.charAt(pixel) == '1') {
                    for (int d = 0; d < 9; d++) {
                        image.setRGB(4 + i * 14 + (pixel % 3) * 3 + d % 3, 2 + (pixel / 3) * 3 + d / 3, 0x333333);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
