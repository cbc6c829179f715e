/*
 * Part of the plain stand-in for the Spark portal server: the signed-in account's certificates
 * under /api/my/certificate (MyApi hands it the account of the token). bind takes a certificate
 * whose signature over the challenge code (from challengeCode, kept by its PSID cookie) verifies;
 * relation takes a certificate that the RA issued for one of the account's apps (renew replaces the
 * one of the same app); upload keeps a PKCS#8 key with the certificate it belongs to. A certificate
 * is named by its SHA-1 fingerprint (attr) and is bound to one account at most.
 */
package stub.spark;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import com.sun.net.httpserver.HttpExchange;

final class MyCertificateApi {

    static final BouncyCastleProvider BC = new BouncyCastleProvider();

    /** A certificate bound to an account, as the lists give it; openid when the RA issued it for one of the account's apps. */
    static final class Bound {
        String attr;
        String type;
        String certificate;
        String alias;
        String privateKey;
        String openid;
        long lastUpdateTime;
    }

    private final Accounts accounts;
    private final RaApi ra;
    /** The challenge codes handed out, by their PSID cookie: account id and code. */
    private final Map<String, String[]> challenges = new ConcurrentHashMap<>();

    MyCertificateApi(Accounts accounts, RaApi ra) {
        this.accounts = accounts;
        this.ra = ra;
    }

    Object answer(HttpExchange exchange, Accounts.Account account, String path, Map<String, List<String>> params)
            throws Exception {
        switch (path) {
        case "":
            return Http.envelope(0, "ok", account.certificates);
        case "challengeCode":
            String id = UUID.randomUUID().toString().replace("-", "");
            String code = String.format("%032x", new BigInteger(128, Accounts.RANDOM));
            challenges.put(id, new String[] { account.accountId, code });
            exchange.getResponseHeaders().add("Set-Cookie", "PSID=" + id + "; Path=/");
            return Http.envelope(0, "ok", Map.of("code", code));
        case "bind":
            String challenge = null;
            for (String cookie : Http.cookies(exchange, "PSID")) {
                String[] given = challenges.remove(cookie);
                challenge = given != null && given[0].equals(account.accountId) ? given[1] : challenge;
            }
            if (challenge == null) {
                throw new IllegalArgumentException("no challenge code was given to this account");
            }
            Bound bound = bind(account, verified(challenge, Http.first(params, "signature"), Http.first(params, "certValue")),
                    Http.first(params, "alias"));
            bound.privateKey = Http.first(params, "privateKeys");
            return Http.envelope(0, "bound", null);
        case "relation":
            return relation(account, params);
        case "upload":
            PrivateKey key = privateKey(Http.first(params, "privateKeys"));
            for (Bound mine : account.certificates) {
                if (matches(key, parse(mine.certificate))) {
                    mine.privateKey = Http.first(params, "privateKeys");
                    mine.lastUpdateTime = System.currentTimeMillis();
                    return Http.envelope(0, "uploaded", null);
                }
            }
            throw new IllegalArgumentException("the key belongs to no certificate of the account");
        case "renew/info":
            X509Certificate certificate = parse(Http.first(params, "certValue"));
            Bound renewable = mine(account, fingerprint(certificate));
            RaApi.Issued issued = ra.issued(certificate);
            MyAppApi.MyApp app = account.apps.values().stream().filter(mine -> mine.openid.equals(renewable.openid))
                    .findFirst().orElse(null);
            if (app == null || issued == null) {
                throw new IllegalArgumentException("the RA did not issue the certificate for an app of the account");
            }
            return Http.envelope(0, "ok", Map.of("url", RaApi.url(exchange, issued.ca), "openid", app.openid, "appId", app.appId));
        default:
            if (path.endsWith("/delete")) {
                account.certificates.remove(mine(account, path.substring(0, path.length() - "/delete".length())));
                return Http.envelope(0, "deleted", null);
            }
            return null;
        }
    }

    /** relation: a certificate the RA issued for an openid of one of the account's apps; renew replaces that app's one. */
    private Map<String, Object> relation(Accounts.Account account, Map<String, List<String>> params) throws Exception {
        X509Certificate certificate = parse(Http.first(params, "cert"));
        RaApi.Issued issued = ra.issued(certificate);
        String openid = issued == null ? null : issued.openid;
        String given = Http.first(params, "openid");
        if (openid == null || account.apps.values().stream().noneMatch(app -> app.openid.equals(openid))
                || given != null && !given.equals(openid)) {
            throw new IllegalArgumentException("the RA did not issue the certificate for an app of this account");
        }
        if ("renew".equals(Http.first(params, "renew"))) {
            account.certificates.removeIf(bound -> openid.equals(bound.openid));
        }
        bind(account, certificate, Http.first(params, "alias")).openid = openid;
        return Http.envelope(0, "related", null);
    }

    /** Binds the certificate to the account unless some account has it already. */
    private Bound bind(Accounts.Account account, X509Certificate certificate, String alias) throws Exception {
        if (owner(accounts, certificate) != null) {
            throw new IllegalArgumentException("the certificate is bound already");
        }
        Bound bound = describe(new Bound(), certificate);
        bound.alias = alias == null ? bound.alias : alias;
        account.certificates.add(bound);
        MyApi.notify(account, "Certificate bound", "The certificate " + bound.alias + " was bound to your account.");
        return bound;
    }

    /** Fills in what the lists show of the certificate; the alias is its CN unless one is set. */
    static Bound describe(Bound bound, X509Certificate certificate) throws Exception {
        bound.attr = fingerprint(certificate);
        bound.type = certificate.getPublicKey().getAlgorithm();
        bound.certificate = Base64.getEncoder().encodeToString(certificate.getEncoded());
        bound.alias = bound.alias == null ? cn(certificate) : bound.alias;
        bound.lastUpdateTime = System.currentTimeMillis();
        return bound;
    }

    private static Bound mine(Accounts.Account account, String attr) {
        for (Bound bound : account.certificates) {
            if (bound.attr.equals(attr)) {
                return bound;
            }
        }
        throw new IllegalArgumentException("no certificate " + attr + " is bound to the account");
    }

    /** The account the certificate is bound to, or null. */
    static Accounts.Account owner(Accounts accounts, X509Certificate certificate) {
        String attr = fingerprint(certificate);
        for (Accounts.Account account : accounts.all()) {
            if (account.certificates.stream().anyMatch(bound -> attr.equals(bound.attr))) {
                return account;
            }
        }
        return null;
    }

    /**
     * The certificate (base64 DER) when it is valid and the signature (base64; SM3withSM2 for an EC
     * key, else SHA256withRSA) over the challenge verifies with it.
     */
    static X509Certificate verified(String challenge, String signature, String certValue) {
        if (signature == null || certValue == null) {
            throw new IllegalArgumentException("signature and certValue are required");
        }
        X509Certificate certificate = parse(certValue);
        try {
            certificate.checkValidity();
            PublicKey key = certificate.getPublicKey();
            Signature verifier = Signature.getInstance("EC".equals(key.getAlgorithm()) ? "SM3withSM2" : "SHA256withRSA", BC);
            verifier.initVerify(key);
            verifier.update(challenge.getBytes(StandardCharsets.UTF_8));
            if (!verifier.verify(Base64.getMimeDecoder().decode(signature))) {
                throw new IllegalArgumentException("the signature does not match the challenge code");
            }
            return certificate;
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("bad certificate or signature: " + e.getMessage());
        }
    }

    /** Base64 DER (PEM armour allowed) as a certificate. */
    static X509Certificate parse(String base64) {
        try {
            return (X509Certificate) CertificateFactory.getInstance("X.509", BC)
                    .generateCertificate(new ByteArrayInputStream(der(base64)));
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new IllegalArgumentException("bad certificate: " + e.getMessage());
        }
    }

    /** The bytes of base64 text, PEM armour left out. */
    static byte[] der(String base64) {
        return Base64.getMimeDecoder().decode(base64.replaceAll("-----[A-Z ]+-----", ""));
    }

    static String cn(X509Certificate certificate) {
        RDN[] cn = X500Name.getInstance(certificate.getSubjectX500Principal().getEncoded()).getRDNs(BCStyle.CN);
        return cn.length == 0 ? certificate.getSubjectX500Principal().getName() : IETFUtils.valueToString(cn[0].getFirst().getValue());
    }

    static String fingerprint(X509Certificate certificate) {
        try {
            return String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(certificate.getEncoded())));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("bad certificate: " + e.getMessage());
        }
    }

    /** A base64 PKCS#8 RSA or EC key. */
    private static PrivateKey privateKey(String base64) {
        for (String algorithm : new String[] { "RSA", "EC" }) {
            try {
                return KeyFactory.getInstance(algorithm, BC).generatePrivate(new PKCS8EncodedKeySpec(der(base64)));
            } catch (GeneralSecurityException | RuntimeException e) {
                // try the next algorithm
            }
        }
        throw new IllegalArgumentException("privateKeys is no PKCS#8 RSA or EC key");
    }

    /** Whether a signature made with the key verifies with the certificate. */
    private static boolean matches(PrivateKey key, X509Certificate certificate) {
        byte[] probe = "spark-server".getBytes(StandardCharsets.UTF_8);
        try {
            Signature signature = Signature.getInstance("RSA".equals(key.getAlgorithm()) ? "SHA256withRSA" : "SHA256withECDSA", BC);
            signature.initSign(key);
            signature.update(probe);
            byte[] signed = signature.sign();
            signature.initVerify(certificate.getPublicKey());
            signature.update(probe);
            return signature.verify(signed);
        } catch (GeneralSecurityException e) {
            return false;
        }
    }
}
