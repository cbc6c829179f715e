/*
 * Stand-in for the maker's crypto library (cn.com.ixvolio.jcee), which cannot be obtained: loads a
 * base64 PKCS#8 private key, SM2 (EC) or RSA, with BouncyCastle. Only the members this project calls.
 */
package cn.com.ixvolio.jcee.common.sdk.utils;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class PrivateKeyBuilder {

    /** Base64 PKCS#8 DER (PEM markers and whitespace are dropped), an SM2/EC key or an RSA key. */
    public static PrivateKey buildPrivateKey(String base64) throws InvalidKeySpecException {
        if (base64 == null) {
            throw new InvalidKeySpecException("private key is null");
        }
        PKCS8EncodedKeySpec spec;
        try {
            spec = new PKCS8EncodedKeySpec(Base64.getDecoder().decode(
                    base64.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "")));
        } catch (IllegalArgumentException e) {
            throw new InvalidKeySpecException(e.getMessage(), e);
        }
        BouncyCastleProvider provider = new BouncyCastleProvider();
        try {
            return KeyFactory.getInstance("EC", provider).generatePrivate(spec);
        } catch (GeneralSecurityException e) {
            try {
                return KeyFactory.getInstance("RSA", provider).generatePrivate(spec);
            } catch (GeneralSecurityException rsa) {
                throw new InvalidKeySpecException(rsa.getMessage(), rsa);
            }
        }
    }
}
