/*
 * Part of the plain stand-in for the Spark portal server: a registration authority at /ra/{raId}/
 * in front of the catalogue's CAs (raId 1 is the first CA of catalogue.json, 2 the second). gencsr
 * tells the holder of an approved app's openid what to ask for (subject, serial number, nonce);
 * issue checks them and the PKCS#10's signature and issues a certificate for the request's key with
 * the CA's key (BouncyCastle); renew issues a fresh certificate for the key and subject of one it
 * issued; anonymous/register takes a subject as JSON ({"CN": .., "O": ..}) and opens a request of no
 * app. Requests and issued certificates are kept in memory. At start-up it issues the certificates
 * accounts.json gives the seeded accounts (a new EC key each, subject CN=username).
 */
package stub.spark;

import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsExchange;

final class RaApi implements HttpHandler {

    /** A certificate request; status 0 is open, 1 issued. */
    static final class Request {
        String serialNumber = String.format("%016x", new BigInteger(64, Accounts.RANDOM));
        String subject;
        String nonce = String.format("%032x", new BigInteger(128, Accounts.RANDOM));
        int status;
        String algorithm = "RSA";
        transient String openid;
        transient int ca;
    }

    /** What a certificate was issued for: an app's openid (or none) and the CA (raId). */
    static final class Issued {
        final String openid;
        final int ca;

        Issued(String openid, int ca) {
            this.openid = openid;
            this.ca = ca;
        }
    }

    private final AppCatalogue catalogue;
    private final Accounts accounts;
    private final Map<String, Request> requests = new ConcurrentHashMap<>();
    /** By the certificate's SHA-1 fingerprint. */
    private final Map<String, Issued> issued = new ConcurrentHashMap<>();

    RaApi(AppCatalogue catalogue, Accounts accounts) throws Exception {
        this.catalogue = catalogue;
        this.accounts = accounts;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        for (Accounts.Account account : accounts.all()) {
            for (MyCertificateApi.Bound bound : account.certificates) {
                MyCertificateApi.describe(bound, MyCertificateApi.parse(issue(1, new X500Name("CN=" + account.username),
                        SubjectPublicKeyInfo.getInstance(generator.generateKeyPair().getPublic().getEncoded()), null)));
            }
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring("/ra/".length()).split("/", 2);
        Map<String, List<String>> params = Http.params(exchange);
        Object reply;
        try {
            int ca = Http.number(parts[0], "raId");
            if (ca < 1 || ca > catalogue.cas.size()) {
                throw new IllegalArgumentException("no RA " + parts[0]);
            }
            synchronized (this) {
                reply = answer(ca, parts.length < 2 ? "" : parts[1], params);
            }
        } catch (IllegalArgumentException refused) {
            reply = Http.envelope(-1, refused.getMessage(), null);
        } catch (Exception e) {
            throw new IOException(e);
        }
        if (reply == null) {
            Http.send(exchange, 404, "text/plain", ("no such path: " + exchange.getRequestURI().getPath()).getBytes());
        } else {
            Http.json(exchange, reply);
        }
    }

    private Object answer(int ca, String path, Map<String, List<String>> params) throws Exception {
        String openid = Http.first(params, "openid");
        switch (path) {
        case "gencsr":
            return Http.envelope(0, "ok", gencsr(ca, openid));
        case "issue":
            Request request = requests.get(String.valueOf(Http.first(params, "serialNumber")));
            if (request == null || request.ca != ca || request.status != 0) {
                throw new IllegalArgumentException("no open request " + Http.first(params, "serialNumber"));
            }
            if (!request.nonce.equals(Http.first(params, "nonce"))) {
                throw new IllegalArgumentException("the nonce does not match the request");
            }
            if (request.openid != null && !request.openid.equals(openid)) {
                throw new IllegalArgumentException("the openid does not match the request");
            }
            PKCS10CertificationRequest csr;
            try {
                csr = new PKCS10CertificationRequest(MyCertificateApi.der(Http.first(params, "p10")));
            } catch (IOException | RuntimeException e) {
                throw new IllegalArgumentException("bad p10: " + e.getMessage());
            }
            if (!csr.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider(MyCertificateApi.BC)
                    .build(csr.getSubjectPublicKeyInfo()))) {
                throw new IllegalArgumentException("the p10's signature does not verify");
            }
            request.status = 1;
            return Http.envelope(0, "issued", issue(ca, new X500Name(request.subject), csr.getSubjectPublicKeyInfo(),
                    request.openid == null ? openid : request.openid));
        case "renew":
            X509Certificate old = MyCertificateApi.parse(Http.first(params, "clientcert"));
            Issued was = issued(old);
            if (was == null || was.ca != ca || !Objects.equals(was.openid, openid)) {
                throw new IllegalArgumentException("this RA did not issue the certificate for the openid");
            }
            return Http.envelope(0, "renewed", issue(ca, X500Name.getInstance(old.getSubjectX500Principal().getEncoded()),
                    SubjectPublicKeyInfo.getInstance(old.getPublicKey().getEncoded()), openid));
        case "anonymous/register":
            X500NameBuilder subject = new X500NameBuilder(BCStyle.INSTANCE);
            Map<String, String> names;
            try {
                names = Http.GSON.fromJson(Http.first(params, "jsonString"), new TypeToken<Map<String, String>>() { }.getType());
                names.forEach((name, value) -> subject.addRDN(BCStyle.INSTANCE.attrNameToOID(name), value));
            } catch (RuntimeException e) {
                throw new IllegalArgumentException("jsonString is no subject: " + e.getMessage());
            }
            if (names.isEmpty()) {
                throw new IllegalArgumentException("jsonString names no subject");
            }
            Request registered = open(ca, subject.build().toString(), openid);
            Map<String, Object> reply = Http.envelope(0, "registered", null);
            reply.put("your_issueId", registered.serialNumber);
            reply.put("your_nonce", registered.nonce);
            reply.put("algorithm", registered.algorithm);
            reply.put("ret_code", 0);
            reply.put("subject", registered.subject);
            return reply;
        default:
            return null;
        }
    }

    /** The requests of the openid's approved app at this RA; an open one is made when there is none. */
    private List<Request> gencsr(int ca, String openid) {
        for (Accounts.Account account : accounts.all()) {
            for (MyAppApi.MyApp mine : account.apps.values()) {
                if (mine.openid.equals(openid)) {
                    AppCatalogue.App app = catalogue.app(mine.appId);
                    if (mine.openTime == null) {
                        throw new IllegalArgumentException(app.name + " is not approved");
                    }
                    if (!app.cas.contains(catalogue.cas.get(ca - 1).name)) {
                        throw new IllegalArgumentException(app.name + " takes no certificates of " + catalogue.cas.get(ca - 1).name);
                    }
                    List<Request> found = new ArrayList<>();
                    for (Request request : requests.values()) {
                        if (openid.equals(request.openid) && request.ca == ca) {
                            found.add(request);
                        }
                    }
                    if (found.stream().noneMatch(request -> request.status == 0)) {
                        found.add(open(ca, subject(account, app, mine), openid));
                    }
                    return found;
                }
            }
        }
        throw new IllegalArgumentException("unknown openid: " + openid);
    }

    /** CN=username and the app's extension values, each under its OID. */
    private static String subject(Accounts.Account account, AppCatalogue.App app, MyAppApi.MyApp mine) {
        X500NameBuilder subject = new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.CN, account.username);
        for (Map<String, String> extension : app.extensionList) {
            subject.addRDN(new ASN1ObjectIdentifier(extension.get("oidMask")), mine.values.get(extension.get("oidMask")));
        }
        return subject.build().toString();
    }

    private Request open(int ca, String subject, String openid) {
        Request request = new Request();
        request.subject = subject;
        request.openid = openid;
        request.ca = ca;
        requests.put(request.serialNumber, request);
        return request;
    }

    /** A certificate (base64 DER) for the key and subject, signed with the CA's key, valid for a year. */
    private String issue(int ca, X500Name subject, SubjectPublicKeyInfo key, String openid) throws Exception {
        AppCatalogue.Ca issuer = catalogue.cas.get(ca - 1);
        long now = System.currentTimeMillis();
        byte[] certificate = new X509v3CertificateBuilder(new X500Name("CN=" + issuer.name),
                new BigInteger(64, Accounts.RANDOM), new Date(now - 60000), new Date(now + 365L * 86400000L), subject, key)
                .build(new JcaContentSignerBuilder("SHA256withECDSA").setProvider(MyCertificateApi.BC).build(issuer.key))
                .getEncoded();
        String base64 = Base64.getEncoder().encodeToString(certificate);
        issued.put(MyCertificateApi.fingerprint(MyCertificateApi.parse(base64)), new Issued(openid, ca));
        return base64;
    }

    /** What this RA issued the certificate for, or null. */
    Issued issued(X509Certificate certificate) {
        return issued.get(MyCertificateApi.fingerprint(certificate));
    }

    /** This RA's address as the request reached the stand-in. */
    static String url(HttpExchange exchange, int ca) {
        return (exchange instanceof HttpsExchange ? "https://" : "http://") + exchange.getRequestHeaders().getFirst("Host")
                + "/ra/" + ca;
    }
}
