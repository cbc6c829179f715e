/*
 * Plain stand-in for the Spark portal server and its OAuth2 sign-in front: the outside server that
 * both SDKs (001_cn, 002_classified) talk to. It is not that server: it keeps its state in memory
 * and does only what the SDKs' calls need. One HTTP and one HTTPS listener serve the same paths;
 * the HTTPS certificate is made at start-up and written to a trust store for the clients.
 */
package stub.spark;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class SparkServer {

    public static final char[] TRUST_STORE_PASSWORD = "changeit".toCharArray();

    private final HttpServer http;
    private final HttpsServer https;
    private final X509Certificate tlsCertificate;
    private final Accounts accounts = Accounts.load();

    private SparkServer(int httpPort, int httpsPort) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=localhost");
        GeneralNames names = new GeneralNames(new GeneralName[] {
                new GeneralName(GeneralName.dNSName, "localhost"),
                new GeneralName(GeneralName.dNSName, "service.example"),
                new GeneralName(GeneralName.iPAddress, "127.0.0.1") });
        tlsCertificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
                BigInteger.valueOf(System.currentTimeMillis()), new Date(System.currentTimeMillis() - 86400000L),
                new Date(System.currentTimeMillis() + 3650L * 86400000L), name, pair.getPublic())
                .addExtension(Extension.subjectAlternativeName, false, names)
                .build(new JcaContentSignerBuilder("SHA256withRSA").setProvider(new BouncyCastleProvider()).build(pair.getPrivate())));
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setKeyEntry("tls", pair.getPrivate(), TRUST_STORE_PASSWORD, new Certificate[] { tlsCertificate });
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, TRUST_STORE_PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        // No client certificates are asked for, so no trust managers: the JVM's default trust store
        // is not read (in-process under Robolectric a provider put first may not read it).
        tls.init(keyManagers.getKeyManagers(), new TrustManager[0], null);

        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : new HttpServer[] { http, https }) {
            server.setExecutor(Executors.newCachedThreadPool());
        }
        // Each part of the portal is one handler over its own in-memory state.
        AppCatalogue catalogue = AppCatalogue.load();
        MyAppApi myApps = new MyAppApi(catalogue, accounts);
        RaApi ra = new RaApi(catalogue, accounts);
        route(ClassifiedApi.PATH, new ClassifiedApi());
        route("/api/app/", new AppCatalogueApi(catalogue));
        route("/oauth2/", new Oauth2Api(accounts, myApps));
        route("/api/my/", new MyApi(accounts, catalogue, myApps, new MyCertificateApi(accounts, ra),
                new GroupApi(accounts, myApps)));
        route("/ra/", ra);
    }

    /** Starts both listeners on the loopback address; port 0 picks a free port. */
    public static SparkServer start(int httpPort, int httpsPort) throws Exception {
        SparkServer server = new SparkServer(httpPort, httpsPort);
        server.http.start();
        server.https.start();
        return server;
    }

    private void route(String path, HttpHandler handler) {
        http.createContext(path, handler);
        https.createContext(path, handler);
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int httpsPort() {
        return https.getAddress().getPort();
    }

    /** Writes a PKCS#12 trust store (password "changeit") holding the HTTPS certificate. */
    public Path writeTrustStore(Path file) throws Exception {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("spark-server", tlsCertificate);
        try (OutputStream out = Files.newOutputStream(file)) {
            trust.store(out, TRUST_STORE_PASSWORD);
        }
        return file.toAbsolutePath();
    }

    /** The text of the captcha drawn last, as a person reads it off the image. */
    public String lastCaptcha() {
        return accounts.lastCaptcha;
    }

    /** The SMS code last sent to the cellphone (there is no SMS gateway), or null. */
    public String smsCode(String cellphone) {
        return accounts.smsCode(cellphone);
    }

    /** Adds an account with a new id, as a registration would; false when the username is taken. */
    public boolean addAccount(String username, String password) {
        Accounts.Account account = new Accounts.Account();
        account.accountId = UUID.randomUUID().toString().replace("-", "");
        account.username = username;
        account.password = password;
        return accounts.add(account);
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /** Usage: SparkServer [httpPort [httpsPort [trustStoreFile]]], defaults 8080 8443 spark-server-truststore.p12 */
    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int httpsPort = args.length > 1 ? Integer.parseInt(args[1]) : 8443;
        SparkServer server = start(httpPort, httpsPort);
        Path trustStore = server.writeTrustStore(Paths.get(args.length > 2 ? args[2] : "spark-server-truststore.p12"));
        System.out.println("spark-server: http " + server.httpPort() + ", https " + server.httpsPort()
                + ", trust store " + trustStore);
    }
}
