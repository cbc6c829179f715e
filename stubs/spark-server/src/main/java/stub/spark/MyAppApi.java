/*
 * Part of the plain stand-in for the Spark portal server: the signed-in account's apps under
 * /api/my/app/ (MyApi hands it the account of the token). An application for a catalogue app keeps
 * the extension values given (mask -> value); it is approved, and the app authorized, once every
 * extension of the app has a value, else it stays pending until an update gives them. A sign-in to
 * an approved app through oauth/authorize (client_id = appId) is an access: the history, the recent
 * list and, while that sign-in's session lives, the online list are made of them.
 */
package stub.spark;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

final class MyAppApi {

    /** The account's application for one catalogue app. */
    static final class MyApp {
        final String appId;
        final String openid = UUID.randomUUID().toString().replace("-", "");
        final Map<String, String> values = new LinkedHashMap<>();
        /** When it was approved; null while pending. */
        String openTime;
        boolean unauthorized;
        int auto;
        int common;
        /** Accesses, oldest first: login time, login type, session id. */
        final List<String[]> history = new ArrayList<>();

        MyApp(String appId) {
            this.appId = appId;
        }
    }

    private final AppCatalogue catalogue;
    private final Accounts accounts;

    MyAppApi(AppCatalogue catalogue, Accounts accounts) {
        this.catalogue = catalogue;
        this.accounts = accounts;
    }

    Object answer(Accounts.Account account, String path, Map<String, List<String>> params) {
        switch (path) {
        case "list/recommend":
            List<Map<String, Object>> recommended = new ArrayList<>();
            for (AppCatalogue.App app : catalogue.apps) {
                if (app.recommended && !account.apps.containsKey(app.appId)) {
                    recommended.add(entry(app, null));
                }
            }
            return Http.envelope(0, "ok", recommended);
        case "list/recent":
            List<MyApp> visited = mine(account, mine -> !mine.history.isEmpty());
            visited.sort(Comparator.comparing((MyApp mine) -> mine.history.get(mine.history.size() - 1)[0]).reversed());
            return list(visited);
        case "list/approved":
            return list(mine(account, mine -> mine.openTime != null));
        case "list/pending":
            return list(mine(account, mine -> mine.openTime == null));
        case "list/online":
            return list(mine(account, mine -> mine.history.stream().anyMatch(access -> accounts.live(access[2]))));
        case "list/authorized":
            return list(mine(account, mine -> mine.openTime != null && !mine.unauthorized));
        case "list/common":
            return list(mine(account, mine -> mine.common == 1));
        case "set/common":
            setCommon(account, params);
            return Http.envelope(0, "ok", null);
        default:
            break;
        }
        String[] parts = path.split("/", 2);
        AppCatalogue.App app = catalogue.app(parts[0]);
        if (parts.length < 2) {
            return null;
        }
        if (app == null) {
            throw new IllegalArgumentException("app not found: " + parts[0]);
        }
        MyApp mine = account.apps.get(app.appId);
        if (parts[1].equals("apply")) {
            if (mine != null) {
                throw new IllegalArgumentException("already applied for " + app.name);
            }
            mine = new MyApp(app.appId);
            values(app, mine, params);
            account.apps.put(app.appId, mine);
            return review(account, app, mine);
        }
        if (mine == null) {
            throw new IllegalArgumentException("not applied for " + app.name);
        }
        switch (parts[1]) {
        case "get":
            Map<String, Object> detail = catalogue.detail(app);
            detail.putAll(entry(app, mine));
            detail.put("openTime", mine.openTime == null ? "" : mine.openTime);
            detail.put("uid", mine.openid);
            detail.put("isDelete", 0);
            detail.put("extensionList", extensions(app, mine));
            return Http.envelope(0, "ok", detail);
        case "update":
            values(app, mine, params);
            return review(account, app, mine);
        case "delete":
            account.apps.remove(app.appId);
            return Http.envelope(0, "deleted", null);
        case "unauthorize":
            if (mine.openTime == null) {
                throw new IllegalArgumentException(app.name + " is not approved");
            }
            mine.unauthorized = true;
            return Http.envelope(0, "unauthorized", null);
        case "set/auto":
            mine.auto = Http.number(Http.first(params, "auto"), "auto");
            return Http.envelope(0, "ok", null);
        case "history":
            List<Map<String, Object>> history = new ArrayList<>();
            for (String[] access : mine.history) {
                history.add(0, Map.of("loginTime", access[0], "loginType", access[1]));
            }
            return Http.envelope(0, "ok", history);
        default:
            return null;
        }
    }

    /** oauth/authorize signed the session's account in to the app: an access, and the app is authorized again. */
    void signedIn(Accounts.Session session, String appId) {
        Accounts.Account account = accounts.byId(session.accountId);
        MyApp mine = account == null ? null : account.apps.get(appId);
        if (mine != null && mine.openTime != null) {
            synchronized (account) {
                mine.history.add(new String[] { Http.now(), session.loginType, session.id });
                mine.unauthorized = false;
            }
        }
    }

    /** The first approved app of the account as a group's member list shows it; blank when there is none. */
    Map<String, Object> significant(Accounts.Account account) {
        for (MyApp mine : account.apps.values()) {
            if (mine.openTime != null) {
                AppCatalogue.App app = catalogue.app(mine.appId);
                return Map.of("appId", app.appId, "logo", app.logo, "name", app.name, "extension", extensions(app, mine));
            }
        }
        return Map.of("appId", "", "logo", "", "name", "", "extension", List.of());
    }

    /** The app's extensions with the values the account gave ("" for none). */
    private static List<Map<String, String>> extensions(AppCatalogue.App app, MyApp mine) {
        List<Map<String, String>> extensions = new ArrayList<>();
        for (Map<String, String> extension : app.extensionList) {
            Map<String, String> given = new LinkedHashMap<>(extension);
            given.put("oidValue", mine.values.getOrDefault(extension.get("oidMask"), ""));
            extensions.add(given);
        }
        return extensions;
    }

    /** masks and values: parallel lists; every mask must be one of the app's extensions. */
    private static void values(AppCatalogue.App app, MyApp mine, Map<String, List<String>> params) {
        List<String> masks = params.getOrDefault("masks", List.of());
        List<String> values = params.getOrDefault("values", List.of());
        if (masks.size() != values.size()) {
            throw new IllegalArgumentException("masks and values differ in number");
        }
        for (String mask : masks) {
            if (app.extensionList.stream().noneMatch(extension -> mask.equals(extension.get("oidMask")))) {
                throw new IllegalArgumentException(app.name + " has no extension " + mask);
            }
        }
        for (int i = 0; i < masks.size(); i++) {
            mine.values.put(masks.get(i), values.get(i));
        }
    }

    /** Approves the application once every extension has a value (or sends it back to pending). */
    private static Map<String, Object> review(Accounts.Account account, AppCatalogue.App app, MyApp mine) {
        List<String> missing = new ArrayList<>();
        for (Map<String, String> extension : app.extensionList) {
            if (mine.values.getOrDefault(extension.get("oidMask"), "").isEmpty()) {
                missing.add(extension.get("label"));
            }
        }
        if (!missing.isEmpty()) {
            mine.openTime = null;
            return Http.envelope(0, "pending: " + String.join(", ", missing) + " needed", null);
        }
        if (mine.openTime == null) {
            mine.openTime = Http.now();
            MyApi.notify(account, "Application approved", "Your application for " + app.name + " was approved.");
        }
        return Http.envelope(0, "approved", null);
    }

    /** set/common: app_id with type (0 takes them off, else on), or checkedIdList on and uncheckedIdList off. */
    private static void setCommon(Accounts.Account account, Map<String, List<String>> params) {
        Map<String, Integer> common = new LinkedHashMap<>();
        if (params.containsKey("app_id")) {
            String type = Http.first(params, "type");
            for (String appId : params.get("app_id")) {
                common.put(appId, type == null || Http.number(type, "type") != 0 ? 1 : 0);
            }
        } else {
            params.getOrDefault("checkedIdList", List.of()).forEach(appId -> common.put(appId, 1));
            params.getOrDefault("uncheckedIdList", List.of()).forEach(appId -> common.put(appId, 0));
        }
        for (String appId : common.keySet()) {
            if (!account.apps.containsKey(appId)) {
                throw new IllegalArgumentException("not applied for app " + appId);
            }
        }
        common.forEach((appId, value) -> account.apps.get(appId).common = value);
    }

    private static List<MyApp> mine(Accounts.Account account, Predicate<MyApp> which) {
        List<MyApp> found = new ArrayList<>();
        for (MyApp mine : account.apps.values()) {
            if (which.test(mine)) {
                found.add(mine);
            }
        }
        return found;
    }

    private Map<String, Object> list(List<MyApp> apps) {
        List<Map<String, Object>> entries = new ArrayList<>();
        for (MyApp mine : apps) {
            entries.add(entry(catalogue.app(mine.appId), mine));
        }
        return Http.envelope(0, "ok", entries);
    }

    /** An app as the my-app lists show it; status 0 is pending, 1 approved; authLevel is the auto setting. */
    private static Map<String, Object> entry(AppCatalogue.App app, MyApp mine) {
        Map<String, Object> entry = AppCatalogue.brief(app);
        entry.put("url", app.url);
        entry.put("authLevel", mine == null ? 0 : mine.auto);
        if (mine != null) {
            entry.put("status", mine.openTime == null ? 0 : 1);
            entry.put("openTime", mine.openTime);
            entry.put("openid", mine.openid);
            entry.put("common", mine.common);
        }
        return entry;
    }
}
