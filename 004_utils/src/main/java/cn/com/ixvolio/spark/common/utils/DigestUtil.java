/*
 * Hashes bytes with SM3 and returns the 32-byte digest as Base64 text, which is always 44
 * characters.
 */
package cn.com.ixvolio.spark.common.utils;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.util.encoders.Base64;

public class DigestUtil {

    /**
     * SM3摘要，Base64编码
     */
    public static String sm3Base64(byte[] data) {
        SM3Digest digest = new SM3Digest();
        // A null array fails here with NullPointerException, since its length is read directly.
        digest.update(data, 0, data.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return Base64.toBase64String(out);
    }
}
