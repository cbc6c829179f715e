/*
 * Stand-in for the maker's crypto library (cn.com.ixvolio.jcee), which cannot be obtained: SM4 with
 * PKCS#7 padding done with BouncyCastle. Only the members this project calls.
 */
package cn.com.ixvolio.jcee.common.impl.ecc.cipher;

import java.io.ByteArrayOutputStream;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

public class SM4SymmetricCipher {

    private final BufferedBlockCipher cipher;
    private final ByteArrayOutputStream input = new ByteArrayOutputStream();

    private SM4SymmetricCipher(BufferedBlockCipher cipher) {
        this.cipher = cipher;
    }

    /** Only "CBC" is used by this project. */
    public static SM4SymmetricCipher getInstance(String mode) {
        if (!"CBC".equalsIgnoreCase(mode)) {
            throw new IllegalArgumentException("unsupported SM4 mode: " + mode);
        }
        return new SM4SymmetricCipher(new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()), new PKCS7Padding()));
    }

    /** opmode 1 encrypts, 0 decrypts (the library's convention, not javax.crypto's). */
    public void init(int opmode, byte[] key, byte[] iv) {
        input.reset();
        cipher.init(opmode == 1, new ParametersWithIV(new KeyParameter(key), iv));
    }

    /** Buffers the data; doFinal returns the whole result. */
    public void update(byte[] data) {
        input.write(data, 0, data.length);
    }

    public byte[] doFinal() throws InvalidCipherTextException {
        byte[] in = input.toByteArray();
        input.reset();
        byte[] out = new byte[cipher.getOutputSize(in.length)];
        int n = cipher.processBytes(in, 0, in.length, out, 0);
        n += cipher.doFinal(out, n);
        byte[] result = new byte[n];
        System.arraycopy(out, 0, result, 0, n);
        return result;
    }
}
