package cn.com.ixvolio.spark.client.sdk.util;

import java.security.SecureRandom;

/**
 * Random letters and digits of a fixed length, e.g. an OAuth2 state; each generate() gives new ones.
 */
public class RandomValueStringGenerator {
    private static final char[] CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
    private final SecureRandom random = new SecureRandom();
    private final int length;

    /**
     * A length of zero gives an empty string, and a negative length throws when the array is
     * allocated.
     */
    public RandomValueStringGenerator(int length) {
        this.length = length;
    }

    public String generate() {
        char[] value = new char[length];
        for (int i = 0; i < length; i++) {
            // nextInt(62) picks each of the 62 characters with equal chance, independently for
            // every position.
            value[i] = CHARS[random.nextInt(CHARS.length)];
        }
        return new String(value);
    }
}
