/*
 * Part of the plain stand-in for the Spark portal server: the app catalogue, read once from
 * catalogue.json into memory. Logos and pictures are small PNGs made from the colours the file
 * gives; each CA's key and root certificate are made at start-up (the RA issues with them).
 */
package stub.spark;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

final class AppCatalogue {

    static final class Category {
        int id;
        String name;
    }

    static final class Ca {
        String name;
        String introduction;
        String url;
        String phone;
        String address;
        transient String rootCertificate;
        transient PrivateKey key;
    }

    static final class App {
        String appId;
        String name;
        String type;
        int categoryId;
        int rank;
        boolean recommended;
        String developer;
        String introduction;
        String url;
        String publishTime;
        int status;
        int loginType;
        String redirectUrl;
        List<Map<String, String>> extensionList;
        List<String> cas;
        String logo;
        List<String> pictures;
    }

    List<Category> categories;
    List<Ca> cas;
    List<App> apps;

    static AppCatalogue load() throws Exception {
        AppCatalogue catalogue;
        try (Reader in = new InputStreamReader(AppCatalogue.class.getResourceAsStream("catalogue.json"),
                StandardCharsets.UTF_8)) {
            catalogue = Http.GSON.fromJson(in, AppCatalogue.class);
        }
        for (App app : catalogue.apps) {
            app.logo = png(app.logo);
            List<String> pictures = new ArrayList<>();
            for (String colour : app.pictures) {
                pictures.add(png(colour));
            }
            app.pictures = pictures;
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        for (Ca ca : catalogue.cas) {
            KeyPair pair = generator.generateKeyPair();
            ca.key = pair.getPrivate();
            X500Name name = new X500Name("CN=" + ca.name);
            long now = System.currentTimeMillis();
            ca.rootCertificate = Base64.getEncoder().encodeToString(new JcaX509v3CertificateBuilder(name,
                    BigInteger.valueOf(now), new Date(now - 86400000L), new Date(now + 3650L * 86400000L), name,
                    pair.getPublic()).build(new JcaContentSignerBuilder("SHA256withECDSA").build(pair.getPrivate()))
                    .getEncoded());
        }
        return catalogue;
    }

    /** An 8x8 PNG of one colour, base64. */
    private static String png(String colour) throws Exception {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(colour).getRGB();
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    App app(String appId) {
        for (App app : apps) {
            if (app.appId.equals(appId)) {
                return app;
            }
        }
        return null;
    }

    List<Ca> cas(App app) {
        List<Ca> found = new ArrayList<>();
        for (Ca ca : cas) {
            if (app.cas.contains(ca.name)) {
                found.add(ca);
            }
        }
        return found;
    }

    /** An app as the lists show it. */
    static Map<String, Object> brief(App app) {
        Map<String, Object> brief = new LinkedHashMap<>();
        brief.put("appId", app.appId);
        brief.put("name", app.name);
        brief.put("type", app.type);
        brief.put("logo", app.logo);
        brief.put("status", app.status);
        brief.put("publishTime", app.publishTime);
        return brief;
    }

    /** An app with all its details. */
    Map<String, Object> detail(App app) {
        Map<String, Object> detail = brief(app);
        detail.put("developer", app.developer);
        detail.put("introduction", app.introduction);
        detail.put("url", app.url);
        detail.put("loginType", app.loginType);
        detail.put("redirectUrl", app.redirectUrl);
        detail.put("extensionList", app.extensionList);
        detail.put("caList", cas(app));
        detail.put("pictureList", app.pictures);
        return detail;
    }
}
