/*
 * Round-trips a UTF-8 text longer than one 16-byte block through SM4Utils with one secret, and
 * checks that a different secret does not recover it.
 */
package cn.com.ixvolio.spark.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class SM4UtilsTest {

    @Test
    public void encryptThenDecryptGivesThePlainTextBackOnlyWithTheSameSecret() throws Exception {
        // Each Chinese character takes three bytes in UTF-8, so the bytes are more than the
        // character count.
        byte[] plain = "a token longer than one SM4 block, 中文".getBytes(StandardCharsets.UTF_8);
        byte[] cipher = SM4Utils.encrypt("0123456789abcdef", plain);
        assertFalse(Arrays.equals(plain, cipher));
        assertArrayEquals(plain, SM4Utils.decrypt("0123456789abcdef", cipher));
        byte[] wrong;
        // A wrong key may fail the padding check and throw; null then stands for the result, and
        // null still differs from the plain text.
        try {
            wrong = SM4Utils.decrypt("fedcba9876543210", cipher);
        } catch (Exception padding) {
            wrong = null;
        }
        assertFalse(Arrays.equals(plain, wrong));
    }
}
