/*
 * Part of the plain stand-in for the Spark portal server: the signed-in API under /api/my/. Every
 * call names its account by the form field token (an access token from oauth/token); a missing or
 * unknown token is refused with ret -1. This handler answers the account's own calls (profile,
 * password, verify level, images, notifications, CA roots, synch, others' certificates) and hands
 * app/, certificate, group and member/ calls to MyAppApi, MyCertificateApi and GroupApi.
 */
package stub.spark;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

final class MyApi implements HttpHandler {

    private final Accounts accounts;
    private final AppCatalogue catalogue;
    private final MyAppApi apps;
    private final MyCertificateApi certificates;
    private final GroupApi groups;

    MyApi(Accounts accounts, AppCatalogue catalogue, MyAppApi apps, MyCertificateApi certificates, GroupApi groups) {
        this.accounts = accounts;
        this.catalogue = catalogue;
        this.apps = apps;
        this.certificates = certificates;
        this.groups = groups;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/my/".length());
        Map<String, List<String>> params = Http.params(exchange);
        Accounts.Account account = accounts.byToken(Http.first(params, "token"));
        Object reply;
        try {
            if (account == null) {
                throw new IllegalArgumentException("token is invalid");
            }
            synchronized (account) {
                reply = answer(exchange, account, path, params);
            }
        } catch (IllegalArgumentException refused) {
            reply = Http.envelope(-1, refused.getMessage(), null);
        } catch (Exception e) {
            throw new IOException(e);
        }
        if (reply == null) {
            Http.send(exchange, 404, "text/plain", ("no such path: /api/my/" + path).getBytes());
        } else {
            Http.json(exchange, reply);
        }
    }

    private Object answer(HttpExchange exchange, Accounts.Account account, String path,
            Map<String, List<String>> params) throws Exception {
        if (path.startsWith("app/")) {
            return apps.answer(account, path.substring("app/".length()), params);
        }
        if (path.equals("certificate") || path.startsWith("certificate/")) {
            return certificates.answer(exchange, account, path.substring(Math.min(path.length(), "certificate/".length())), params);
        }
        if (path.startsWith("group") || path.startsWith("member/")) {
            return groups.answer(account, path, params);
        }
        switch (path) {
        case "account":
            return Http.envelope(0, "ok", account(account));
        case "basicinfo":
            basicInfo(account, params);
            return Http.envelope(0, "ok", null);
        case "resetpassword":
            if (!account.password.equals(Http.first(params, "old_password"))) {
                throw new IllegalArgumentException("old password error");
            }
            String password = Http.first(params, "new_password");
            if (password == null || password.isEmpty()) {
                throw new IllegalArgumentException("a new password is required");
            }
            account.password = password;
            notify(account, "Password changed", "The password of " + account.username + " was changed.");
            return Http.envelope(0, "password changed", null);
        case "set/verify_level":
            account.verifyLevel = flag(params, "level");
            return Http.envelope(0, "ok", null);
        case "set/synch":
            account.synch = flag(params, "synch");
            return Http.envelope(0, "ok", null);
        case "img/0":
        case "img/1":
            // 0 is the account's picture, 1 its background
            String img = path.endsWith("0") ? account.img : account.background;
            Map<String, Object> images = new LinkedHashMap<>();
            images.put("total", img == null ? 0 : 1);
            images.put("index", Integer.parseInt(path.substring("img/".length())));
            images.put("imgList", img == null ? List.of() : List.of(img));
            return Http.envelope(0, "ok", images);
        case "notification":
            List<Map<String, Object>> notifications = new ArrayList<>();
            for (Map<String, Object> notification : account.notifications) {
                notifications.add(new LinkedHashMap<>(notification));
                notification.put("status", 1);
            }
            return Http.envelope(0, "ok", notifications);
        case "ca/root":
            Set<AppCatalogue.Ca> cas = new LinkedHashSet<>();
            for (MyAppApi.MyApp mine : account.apps.values()) {
                if (mine.openTime != null) {
                    cas.addAll(catalogue.cas(catalogue.app(mine.appId)));
                }
            }
            List<Map<String, Object>> roots = new ArrayList<>();
            for (AppCatalogue.Ca ca : cas) {
                roots.add(Map.of("certificate", ca.rootCertificate));
            }
            return Http.envelope(0, "ok", roots);
        case "other/certificate":
            return Http.envelope(0, "ok", otherCertificates(account, params));
        default:
            if (path.startsWith("img/")) {
                throw new IllegalArgumentException("no image type " + path.substring("img/".length()));
            }
            return null;
        }
    }

    /** The account as /account gives it; its certificates are the authAttrs. */
    private static Map<String, Object> account(Accounts.Account account) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", account.accountId);
        data.put("account", account.username);
        data.put("nickName", account.nickName == null ? account.username : account.nickName);
        data.put("sex", account.sex);
        data.put("cellPhone", account.cellphone == null ? "" : account.cellphone);
        data.put("email", account.email == null ? "" : account.email);
        data.put("address", account.address);
        data.put("img", account.img == null ? "" : account.img);
        data.put("background", account.background);
        data.put("synch", account.synch);
        data.put("verifyLevel", account.verifyLevel);
        data.put("authAttrs", account.certificates);
        return data;
    }

    /** basicinfo: the fields given (under either form's names) replace the account's. */
    private static void basicInfo(Accounts.Account account, Map<String, List<String>> params) {
        String sex = either(params, "sex", "gender");
        if (sex != null) {
            account.sex = Http.number(sex, "sex");
        }
        account.nickName = or(either(params, "nickName", "alias"), account.nickName);
        account.cellphone = or(either(params, "cellphone", "phone"), account.cellphone);
        account.email = or(Http.first(params, "email"), account.email);
        account.address = or(Http.first(params, "address"), account.address);
        account.img = or(Http.first(params, "img"), account.img);
        account.background = or(Http.first(params, "background"), account.background);
    }

    private static String or(String given, String kept) {
        return given == null ? kept : given;
    }

    private static String either(Map<String, List<String>> params, String name, String other) {
        String value = Http.first(params, name);
        return value == null ? Http.first(params, other) : value;
    }

    /** other/certificate: the certificates of the other accounts whose username or nick name is name, limit at most. */
    private List<String> otherCertificates(Accounts.Account account, Map<String, List<String>> params) {
        String name = Http.first(params, "name");
        String limit = Http.first(params, "limit");
        int most = limit == null ? Integer.MAX_VALUE : Http.number(limit, "limit");
        List<String> found = new ArrayList<>();
        for (Accounts.Account other : accounts.all()) {
            if (other != account && (other.username.equals(name) || name != null && name.equals(other.nickName))) {
                for (MyCertificateApi.Bound bound : other.certificates) {
                    if (found.size() < most) {
                        found.add(bound.certificate);
                    }
                }
            }
        }
        return found;
    }

    private static int flag(Map<String, List<String>> params, String name) {
        int value = Http.number(Http.first(params, name), name);
        if (value > 1) {
            throw new IllegalArgumentException(name + " is 0 or 1");
        }
        return value;
    }

    /** A new unread notification for the account. */
    static void notify(Accounts.Account account, String title, String content) {
        Map<String, Object> notification = new LinkedHashMap<>();
        notification.put("title", title);
        notification.put("content", content);
        notification.put("publishTime", Http.now());
        notification.put("status", 0);
        account.notifications.add(notification);
    }
}
