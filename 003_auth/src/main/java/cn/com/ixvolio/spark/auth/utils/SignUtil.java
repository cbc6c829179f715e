/*
 * Computes the signature of MAC access tokens as the Base64 of an HMAC over the text, keyed by the
 * UTF-8 bytes of macKey.
 */
package cn.com.ixvolio.spark.auth.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Base64;

public class SignUtil {

    /**
     * MAC令牌签名：Base64(HMAC(macKey, text))
     * @param algorithm hmac-sha-1 或 hmac-sha-256
     * @return 签名，算法不支持时为null
     */
    public static String sign(String algorithm, String macKey, String text) {
        String name;
        // Algorithm names match regardless of case, so HMAC-SHA-256 picks HmacSHA256; any other
        // name returns null.
        if ("hmac-sha-1".equalsIgnoreCase(algorithm)) {
            name = "HmacSHA1";
        } else if ("hmac-sha-256".equalsIgnoreCase(algorithm)) {
            name = "HmacSHA256";
        } else {
            return null;
        }
        // Any failure, including a null key or null text, also returns null instead of throwing.
        try {
            Mac mac = Mac.getInstance(name);
            mac.init(new SecretKeySpec(macKey.getBytes(StandardCharsets.UTF_8), name));
            return Base64.toBase64String(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }
}
