/*
 * Gives random strings: a 32-character hex code from a UUID, and a 48-character hex value from
 * SecureRandom.
 */
package cn.com.ixvolio.spark.common.utils;

import java.security.SecureRandom;
import java.util.UUID;

import org.bouncycastle.util.encoders.Hex;

public class RandomUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 32位随机码（小写十六进制）
     */
    public static String getCode32() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 随机串（十六进制），用作nonce和refresh_token
     */
    public static String getRandom() {
        // Each of the 24 bytes becomes two lowercase hex digits, giving 48 characters.
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        return Hex.toHexString(bytes);
    }
}
