/*
 * Part of the plain stand-in for the Spark portal server: the public app catalogue under /api/app/
 * (lists with paging, categories, an app, its CA roots, logos and pictures), no sign-in needed.
 */
package stub.spark;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

final class AppCatalogueApi implements HttpHandler {

    private final AppCatalogue catalogue;

    AppCatalogueApi(AppCatalogue catalogue) {
        this.catalogue = catalogue;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/app/".length());
        Map<String, List<String>> params = Http.params(exchange);
        Object reply;
        try {
            reply = answer(path, params);
        } catch (IllegalArgumentException e) {
            reply = Http.envelope(-1, e.getMessage(), null);
        }
        if (reply == null) {
            Http.send(exchange, 404, "text/plain", ("no such path: /api/app/" + path).getBytes());
        } else {
            Http.json(exchange, reply);
        }
    }

    private Object answer(String path, Map<String, List<String>> params) {
        switch (path) {
        case "list/recommend":
            List<AppCatalogue.App> recommended = new ArrayList<>();
            for (AppCatalogue.App app : catalogue.apps) {
                if (app.recommended) {
                    recommended.add(app);
                }
            }
            return page(recommended, params);
        case "list/rank":
            List<AppCatalogue.App> ranked = new ArrayList<>(catalogue.apps);
            ranked.sort(Comparator.comparingInt((AppCatalogue.App app) -> app.rank).reversed());
            return page(ranked, params);
        case "list/all":
            return page(all(params), params);
        case "category":
            return Http.envelope(0, "ok", catalogue.categories);
        case "logo":
            List<Map<String, Object>> logos = new ArrayList<>();
            for (String appId : params.getOrDefault("appIds", List.of())) {
                AppCatalogue.App app = catalogue.app(appId);
                if (app != null) {
                    Map<String, Object> logo = new LinkedHashMap<>();
                    logo.put("appId", app.appId);
                    logo.put("type", 0);
                    logo.put("img", app.logo);
                    logos.add(logo);
                }
            }
            return Http.envelope(0, "ok", logos);
        default:
            String[] parts = path.split("/");
            AppCatalogue.App app = catalogue.app(parts[0]);
            if (app == null) {
                return Http.envelope(-1, "app not found: " + parts[0], null);
            }
            String rest = path.substring(parts[0].length());
            if (rest.isEmpty()) {
                return Http.envelope(0, "ok", catalogue.detail(app));
            }
            if (rest.equals("/ca/root")) {
                List<Map<String, Object>> roots = new ArrayList<>();
                for (AppCatalogue.Ca ca : catalogue.cas(app)) {
                    roots.add(Map.of("certificate", ca.rootCertificate));
                }
                return Http.envelope(0, "ok", roots);
            }
            if (rest.equals("/pic")) {
                return pictures(app, Http.first(params, "type"));
            }
            return null;
        }
    }

    /** All apps, or those of categoryId, in the order sortby names: name, publishTime or rank. */
    private List<AppCatalogue.App> all(Map<String, List<String>> params) {
        String categoryId = Http.first(params, "categoryId");
        List<AppCatalogue.App> apps = new ArrayList<>();
        for (AppCatalogue.App app : catalogue.apps) {
            if (categoryId == null || app.categoryId == Http.number(categoryId, "categoryId")) {
                apps.add(app);
            }
        }
        String sortBy = Http.first(params, "sortby");
        if (sortBy == null) {
            return apps;
        }
        switch (sortBy) {
        case "name":
            apps.sort(Comparator.comparing((AppCatalogue.App app) -> app.name));
            break;
        case "publishTime":
            apps.sort(Comparator.comparing((AppCatalogue.App app) -> app.publishTime).reversed());
            break;
        case "rank":
            apps.sort(Comparator.comparingInt((AppCatalogue.App app) -> app.rank).reversed());
            break;
        default:
            throw new IllegalArgumentException("unknown sortby: " + sortBy);
        }
        return apps;
    }

    /** One page: limit apps (8 unless given) from offset on (0 unless given). */
    private static Map<String, Object> page(List<AppCatalogue.App> apps, Map<String, List<String>> params) {
        String limit = Http.first(params, "limit");
        String offset = Http.first(params, "offset");
        int from = offset == null ? 0 : Http.number(offset, "offset");
        int count = limit == null ? 8 : Http.number(limit, "limit");
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = from; i < Math.min(apps.size(), from + count); i++) {
            page.add(AppCatalogue.brief(apps.get(i)));
        }
        return Http.envelope(0, "ok", page);
    }

    /** The picture at index type (from 0), or all pictures without one. */
    private static Map<String, Object> pictures(AppCatalogue.App app, String type) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", app.pictures.size());
        if (type == null) {
            data.put("imgList", app.pictures);
            return Http.envelope(0, "ok", data);
        }
        int index = Http.number(type, "type");
        if (index >= app.pictures.size()) {
            return Http.envelope(-1, "no picture " + index + " for app " + app.appId, null);
        }
        data.put("index", index);
        data.put("imgList", List.of(app.pictures.get(index)));
        return Http.envelope(0, "ok", data);
    }
}
