/*
 * Encrypts and decrypts byte arrays with the SM4 block cipher in CBC mode under a string secret.
 * Both public methods only choose the direction and delegate to dosm4, so a round trip needs the
 * same secret on both sides.
 */
package cn.com.ixvolio.spark.common.utils;

import cn.com.ixvolio.jcee.common.impl.ecc.cipher.SM4SymmetricCipher;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SM4Utils {

    public static byte[] decrypt(String appSecret,byte[] data) throws Exception{
        return dosm4(0,appSecret,	data);
    }
    public static byte[] encrypt(String appSecret,byte[] data) throws Exception{
        return dosm4(1,appSecret,	data);
    }

    // opmode 0 decrypts, 1 encrypts; the secret serves as both key and IV
    private static byte [] dosm4(int opmode,String appSecret,byte[] data) throws Exception{
        try {
            SM4SymmetricCipher symmetricCipher = SM4SymmetricCipher.getInstance("CBC");
            // getBytes() uses the platform default charset, so the key and IV bytes depend on it;
            // SM4 takes a 16-byte key, which the 16-character ASCII secret in main gives.
            symmetricCipher.init(opmode, appSecret.getBytes(), appSecret.getBytes());
            symmetricCipher.update(data);
            return symmetricCipher.doFinal();
        }catch (Exception e){
            e.printStackTrace();
            throw new Exception(opmode==0?"PDF解密失败":"PDF加密失败");
        }
    }


    /**
     * Round trip demo: encrypt, Base64-encode, decode, decrypt, then print the bytes and text at
     * each step.
     */
    public static void main(String[] args) throws Exception {
        String data = "123456";
        System.out.println(Arrays.toString(data.getBytes(StandardCharsets.UTF_8)));
        String secret = "0123456789abcdef";
        byte[] encrypt = encrypt(secret, data.getBytes(StandardCharsets.UTF_8));
        System.out.println(Arrays.toString(encrypt));
        String base64Encrypt = org.bouncycastle.util.encoders.Base64.toBase64String(encrypt);
        System.out.println(base64Encrypt);
        byte[] decrypt = decrypt(secret, org.bouncycastle.util.encoders.Base64.decode(base64Encrypt));
        System.out.println(Arrays.toString(decrypt));
        System.out.println(new String(decrypt));
    }

}
