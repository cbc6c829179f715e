/*
 * Splits HTTP Authorization values into a scheme and a body, and takes the access token from a
 * Bearer body or from comma-separated key=value pairs. It also encrypts or decrypts token strings
 * with SM4 wrapped in Base64. getAccessToken chains the type, body and pair parsers.
 */
package cn.com.ixvolio.spark.auth.utils;

import cn.com.ixvolio.spark.common.utils.SM4Utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.util.encoders.Base64;

public class TokenUtil {
    public static final List<String> AUTHORIZATION_TYPES = Arrays.asList("Bearer", "MAC");

    public static String getAccessToken(String Authorization) {
        String authorizationType = TokenUtil.getAuthorizationType(Authorization);
        String authorizationBody = TokenUtil.getAuthorizationBody(Authorization);
        // The comparison is case-sensitive, and any other scheme is parsed as pairs and gives the
        // id value, or null when there is none.
        if (StringUtils.equals(authorizationType,"Bearer")) {
            return  authorizationBody;
        } else {
            Map<String, String> params = TokenUtil.parseAuthorizationBody(authorizationBody);
            return params.get("id");
        }
    }

    public  static String getAuthorizationType(String Authorization) {
        int i = Authorization.indexOf(" ");
        // Example: "Bearer abc" gives Bearer, and a value with no space is returned whole.
        return i == -1 ? Authorization : Authorization.substring(0, i);
    }

    public static String getAuthorizationBody(String Authorization) {
        int i = Authorization.indexOf(" ");
        // With no space, indexOf returns -1, so substring(0) returns the whole value.
        return Authorization.substring(i + 1);
    }

    public static Map<String, String> parseAuthorizationBody(String authorizationBody) {
        // Pairs are not trimmed, so "id=a, ts=1" stores the key " ts". A value keeps any later =,
        // a pair without = is skipped and a repeated key keeps its last value.
        String [] split = authorizationBody.split(",");
        Map<String, String> params = new HashMap<>();
        for (String kv : split) {
            int i = kv.indexOf("=");
            if (i != -1) {
                params.put(kv.substring(0, i), kv.substring(i + 1));
            }
        }
        return params;
    }

    public static String encryptJwt(String jwt, String secret) throws Exception {
        // decryptSm4 reverses this when given the same secret.
        return Base64.toBase64String(SM4Utils.encrypt(secret, jwt.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decryptSm4(String sm4Data, String secret) throws Exception {
        byte[] data = Base64.decode(sm4Data);
        byte[] decrypt = SM4Utils.decrypt(secret, data);
        return new String(decrypt, StandardCharsets.UTF_8);
    }

    /**
     * Prints a Base64 round trip of a sample text.
     */
    public static void main(String[] args) {
        String text = "123456";
        String base64String = Base64.toBase64String(text.getBytes(StandardCharsets.UTF_8));
        System.out.println(base64String);

        byte[] decode = Base64.decode(base64String);
        System.out.println(new String(decode));
    }

}
