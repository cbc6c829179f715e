/*
 * Part of the plain stand-in for the Spark portal server: the /api/classified/* calls of the app
 * server SDK (002_classified). Each request posts one form field "p7", a PKCS#7 SignedData with the
 * JSON body inside; the signer certificate names the calling app (its CN is the appId). Accounts,
 * groups, certificate status, access counts and categories are kept in memory. Replies are
 * {"ret","msg","data"}, ret 0 on success and 1 on a refusal, data always an array.
 */
package stub.spark;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

final class ClassifiedApi implements HttpHandler {

    static final String PATH = "/api/classified/";
    static final int DISABLED = 800;

    private static final BouncyCastleProvider BC = new BouncyCastleProvider();

    /** A refusal, answered as ret 1 with its message. */
    private static final class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }

    /** A user account: the fields it was created with and its certificate's action (0 or 800). */
    private static final class Account {
        final JsonObject fields;
        int action;

        Account(JsonObject fields) {
            this.fields = fields;
        }

        JsonObject view() {
            JsonObject view = fields.deepCopy();
            view.remove("password");
            view.remove("certificate");
            view.remove("version");
            view.addProperty("action", action);
            return view;
        }
    }

    private static final class Group {
        final int id;
        final String name;
        final JsonArray oidList = new JsonArray();
        final Map<Account, JsonArray> members = new LinkedHashMap<>();

        Group(int id, String name, String... masksAndLabels) {
            this.id = id;
            this.name = name;
            for (int i = 0; i < masksAndLabels.length; i += 2) {
                JsonObject oid = new JsonObject();
                oid.addProperty("oidMask", masksAndLabels[i]);
                oid.addProperty("oidValue", masksAndLabels[i + 1]);
                oidList.add(oid);
            }
        }
    }

    /** A calling app: its certificate subject, calls per day and pushed categories. */
    private static final class App {
        String name;
        final Map<LocalDate, Integer> calls = new TreeMap<>();
        final JsonArray categories = new JsonArray();
    }

    private final Map<String, Account> byUsername = new HashMap<>();
    private final Map<String, Account> byCertificate = new HashMap<>();
    private final Map<Integer, Group> groups = new LinkedHashMap<>();
    private final Map<String, App> apps = new TreeMap<>();

    ClassifiedApi() {
        for (Group group : new Group[] { new Group(1, "staff", "2.5.4.11", "department"),
                new Group(2, "partners", "2.5.4.10", "organization", "2.5.4.7", "locality") }) {
            groups.put(group.id, group);
        }
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring(PATH.length());
        if (!call.matches("queryGroup|createAccount|joinGroup|updateCertificate|updateAction|totalAppAccess|pushRcCategory")) {
            Http.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            String p7 = Http.first(Http.params(exchange), "p7");
            if (p7 == null) {
                throw new Refused("p7 is missing");
            }
            CMSSignedData signed = new CMSSignedData(Base64.getDecoder().decode(p7));
            X509CertificateHolder signer = null;
            for (SignerInformation info : signed.getSignerInfos().getSigners()) {
                Collection<X509CertificateHolder> holders = signed.getCertificates().getMatches(info.getSID());
                if (holders.isEmpty() || !info.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(BC)
                        .build(holders.iterator().next()))) {
                    throw new Refused("signature verification failed");
                }
                signer = holders.iterator().next();
            }
            if (signer == null || signed.getSignedContent() == null) {
                throw new Refused("p7 holds no signed content");
            }
            JsonObject body = JsonParser.parseString(
                    new String((byte[]) signed.getSignedContent().getContent(), StandardCharsets.UTF_8)).getAsJsonObject();
            RDN[] cn = signer.getSubject().getRDNs(BCStyle.CN);
            String appId = cn.length > 0 ? IETFUtils.valueToString(cn[0].getFirst().getValue()) : signer.getSubject().toString();
            App app = apps.computeIfAbsent(appId, id -> new App());
            app.name = signer.getSubject().toString();
            app.calls.merge(LocalDate.now(), 1, Integer::sum);
            JsonArray data = new JsonArray();
            reply.put("ret", 0);
            reply.put("msg", call(call, appId, app, body, data));
            reply.put("data", data);
        } catch (Exception e) {
            reply.clear();
            reply.put("ret", 1);
            reply.put("msg", e instanceof Refused ? e.getMessage() : "bad request: " + e);
        }
        Http.json(exchange, reply);
    }

    /** Does one call on the state, fills data and returns the reply message. */
    private String call(String call, String appId, App app, JsonObject body, JsonArray data) throws Refused {
        switch (call) {
        case "queryGroup":
            for (Group group : groups.values()) {
                JsonObject item = new JsonObject();
                item.addProperty("id", group.id);
                item.addProperty("name", group.name);
                item.add("oidList", group.oidList);
                data.add(item);
            }
            return groups.size() + " groups";
        case "createAccount": {
            String username = text(body, "username");
            Account account = new Account(body);
            if (username != null) {
                if (text(body, "password") == null) {
                    throw new Refused("password is required");
                }
                if (byUsername.putIfAbsent(username, account) != null) {
                    throw new Refused("username " + username + " is taken");
                }
            } else if (byCertificate.putIfAbsent(required(body, "certificate"), account) != null) {
                throw new Refused("the certificate already has an account");
            }
            data.add(account.view());
            return "account created for " + (username != null ? username : text(body, "name"));
        }
        case "joinGroup": {
            JsonElement groupId = body.get("appGroupId");
            Group group = groupId == null ? null : groups.get(groupId.getAsInt());
            if (group == null) {
                throw new Refused("no group " + groupId);
            }
            String username = text(body, "username");
            Account account;
            if (username != null) {
                account = byUsername.get(username);
                if (account == null || !account.fields.get("password").getAsString().equals(text(body, "password"))) {
                    throw new Refused("unknown username or wrong password");
                }
            } else {
                account = account(required(body, "certificate"));
                if (account.action == DISABLED) {
                    throw new Refused("the certificate is disabled");
                }
            }
            JsonArray oids = body.has("oidList") ? body.getAsJsonArray("oidList") : new JsonArray();
            for (JsonElement oid : oids) {
                String mask = text(oid.getAsJsonObject(), "oidMask");
                boolean known = false;
                for (JsonElement rule : group.oidList) {
                    known |= rule.getAsJsonObject().get("oidMask").getAsString().equals(mask);
                }
                if (!known) {
                    throw new Refused("group " + group.id + " has no oid " + mask);
                }
            }
            group.members.put(account, oids);
            JsonObject item = account.view();
            item.addProperty("appGroupId", group.id);
            item.addProperty("groupName", group.name);
            item.addProperty("memberCount", group.members.size());
            item.add("oidList", oids);
            data.add(item);
            return (username != null ? username : text(account.fields, "name")) + " joined group " + group.name;
        }
        case "updateCertificate": {
            String oldCertificate = required(body, "oldCertificate");
            String newCertificate = required(body, "newCertificate");
            Account account = account(oldCertificate);
            if (byCertificate.putIfAbsent(newCertificate, account) != null) {
                throw new Refused("the new certificate already has an account");
            }
            byCertificate.remove(oldCertificate);
            account.fields.addProperty("certificate", newCertificate);
            data.add(account.view());
            return "certificate replaced";
        }
        case "updateAction": {
            int action = body.has("action") ? body.get("action").getAsInt() : -1;
            if (action != 0 && action != DISABLED) {
                throw new Refused("action must be 0 or " + DISABLED);
            }
            Account account = account(required(body, "certificate"));
            account.action = action;
            data.add(account.view());
            return action == DISABLED ? "certificate disabled" : "certificate enabled";
        }
        case "totalAppAccess": {
            String only = text(body, "appId");
            LocalDate began = date(body, "beganDate");
            LocalDate end = date(body, "endDate");
            for (Map.Entry<String, App> entry : apps.entrySet()) {
                if (only != null && !only.equals(entry.getKey())) {
                    continue;
                }
                int count = 0;
                for (Map.Entry<LocalDate, Integer> day : entry.getValue().calls.entrySet()) {
                    if ((began == null || !day.getKey().isBefore(began)) && (end == null || !day.getKey().isAfter(end))) {
                        count += day.getValue();
                    }
                }
                JsonObject item = new JsonObject();
                item.addProperty("appId", entry.getKey());
                item.addProperty("name", entry.getValue().name);
                item.addProperty("accessCount", count);
                data.add(item);
            }
            return data.size() + " apps";
        }
        default: {
            JsonElement categories = body.get("data");
            if (categories == null || categories.isJsonNull()) {
                throw new Refused("data is required");
            }
            if (categories.isJsonArray()) {
                app.categories.addAll(categories.getAsJsonArray());
            } else {
                app.categories.add(categories);
            }
            JsonObject item = new JsonObject();
            item.addProperty("appId", appId);
            item.addProperty("categoryCount", app.categories.size());
            data.add(item);
            return app.categories.size() + " categories from " + appId;
        }
        }
    }

    private Account account(String certificate) throws Refused {
        Account account = byCertificate.get(certificate);
        if (account == null) {
            throw new Refused("no account for the certificate");
        }
        return account;
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? null : value.getAsString();
    }

    private static String required(JsonObject body, String key) throws Refused {
        String value = text(body, key);
        if (value == null) {
            throw new Refused(key + " is required");
        }
        return value;
    }

    /** yyyy-MM-dd; empty means no bound. */
    private static LocalDate date(JsonObject body, String key) {
        String value = text(body, key);
        return value == null ? null : LocalDate.parse(value);
    }
}
