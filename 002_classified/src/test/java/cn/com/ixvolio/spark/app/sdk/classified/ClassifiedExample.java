/*
 * Example for the README: an app server calling the Spark portal through the SDK; run it against the
 * stand-in portal (stubs/spark-server). It makes an SM2 key and a self-signed certificate for the
 * app, registers a user, lists the groups, puts the user into the first group and asks for the
 * app's access total of today. Usage: ClassifiedExample [portal url], default http://localhost:8080
 */
package cn.com.ixvolio.spark.app.sdk.classified;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import cn.com.ixvolio.spark.app.sdk.classified.entity.AppGroup;
import cn.com.ixvolio.spark.app.sdk.classified.entity.AuthUserpswd;
import cn.com.ixvolio.spark.app.sdk.classified.entity.Oid;
import cn.com.ixvolio.spark.app.sdk.classified.entity.Response;
import net.sf.json.JSONObject;

public class ClassifiedExample {

    /** A new SM2 key (base64 PKCS#8) and a self-signed certificate for it (base64 DER) named CN=cn. */
    static String[] keyAndCertificate(String cn) throws Exception {
        BouncyCastleProvider bc = new BouncyCastleProvider();
        // Bouncy Castle is passed directly as provider, so it need not be registered with
        // Security.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", bc);
        generator.initialize(new ECGenParameterSpec("sm2p256v1"));
        KeyPair pair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=" + cn);
        // The nanosecond clock serves as serial, so certificates made in one run differ; validity
        // is one day (86400000 ms).
        byte[] certificate = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(System.nanoTime()), new Date(),
                new Date(System.currentTimeMillis() + 86400000L), name, pair.getPublic())
                .build(new JcaContentSignerBuilder("SM3withSM2").setProvider(bc).build(pair.getPrivate())).getEncoded();
        Base64.Encoder base64 = Base64.getEncoder();
        // Index 0 is the private key and index 1 the certificate, the order the SparkClient
        // constructor takes them in.
        return new String[] { base64.encodeToString(pair.getPrivate().getEncoded()), base64.encodeToString(certificate) };
    }

    public static void main(String[] args) throws Exception {
        String[] app = keyAndCertificate("example-app");
        SparkClient client = new SparkClient(args.length > 0 ? args[0] : "http://localhost:8080", app[0], app[1]);

        AuthUserpswd user = new AuthUserpswd();
        user.setUsername("alice");
        user.setPassword("alice-password");
        user.setEmail("alice@example.com");
        print("registerUsername", client.registerUsername(user));

        Response groups = client.queryGroup();
        print("queryGroup", groups);
        // Assumes at least one group whose oidList has an entry; otherwise get(0) throws.
        AppGroup group = (AppGroup) groups.getData().get(0);
        Oid oid = new Oid();
        oid.setOidMask(group.getOidList().get(0).getOidMask());
        oid.setOidValue("sales");
        print("joinGroup", client.joinGroup(user, group.getId(), List.of(oid)));

        // ISO form yyyy-MM-dd; the same day as start and end asks for today only.
        String today = LocalDate.now().toString();
        print("totalAppAccess", client.totalAppAccess("example-app", today, today));
    }

    private static void print(String call, Response response) {
        System.out.println(call + " -> " + JSONObject.fromObject(response));
    }
}
