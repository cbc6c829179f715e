/*
 * Checks SignAndVerifyUtil with an RSA key and with an SM2 key. A private key signs fixed data,
 * and a self-signed certificate over the matching public key must verify the signature. The same
 * signature must then fail on the data with one bit changed.
 */
package cn.com.ixvolio.spark.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;

public class SignAndVerifyUtilTest {

    private static final byte[] DATA = "fb49fa28766d629e||74980a05d0b8471d".getBytes(StandardCharsets.UTF_8);

    /**
     * Builds a self-signed certificate (the same name as subject and issuer, serial one) valid
     * from now for 86400000 ms, which is 24 hours. It is signed with the pair's own private key
     * and returned as standard Base64 of its DER.
     */
    private static String certificate(KeyPair pair, String algorithm) throws Exception {
        X500Name name = new X500Name("CN=test");
        return Base64.getEncoder().encodeToString(new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
                new Date(), new Date(System.currentTimeMillis() + 86400000L), name, pair.getPublic())
                .build(new JcaContentSignerBuilder(algorithm).setProvider(new BouncyCastleProvider()).build(pair.getPrivate()))
                .getEncoded());
    }

    private static void signAndVerify(KeyPair pair, String certAlgorithm) throws Exception {
        // The private key is handed over as Base64 of its encoded form, which for these JCA keys
        // is PKCS#8. The raw signature is re-encoded to Base64 for verify.
        String key = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
        String cert = certificate(pair, certAlgorithm);
        String signature = Base64.getEncoder().encodeToString(SignAndVerifyUtil.sign(key, DATA));
        assertTrue(SignAndVerifyUtil.verify(cert, DATA, signature));
        byte[] tampered = DATA.clone();
        // Flipping the lowest bit of the first byte turns 'f' (0x66) into 'g' (0x67), so exactly
        // one byte differs.
        tampered[0] ^= 1;
        assertFalse(SignAndVerifyUtil.verify(cert, tampered, signature));
    }

    @Test
    public void signsAndVerifiesWithAnRsaKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        signAndVerify(generator.generateKeyPair(), "SHA256withRSA");
    }

    @Test
    public void signsAndVerifiesWithAnSm2Key() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", new BouncyCastleProvider());
        // sm2p256v1 is BouncyCastle's name for the SM2 curve, and the certificate is signed with
        // SM3withSM2 to match it.
        generator.initialize(new ECGenParameterSpec("sm2p256v1"));
        signAndVerify(generator.generateKeyPair(), "SM3withSM2");
    }
}
