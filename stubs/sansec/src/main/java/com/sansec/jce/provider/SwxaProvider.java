/*
 * Stand-in for the Sansec crypto device SDK (not the vendor's code): the JCE provider "SwxaJCE".
 * The device's internal keys are made on first use and held in memory per key index, which the
 * caller selects as keyNum << 16 in KeyPairGenerator/KeyGenerator init. Like a device's, they stay
 * the same from run to run: each is derived from its algorithm and key index (a SHA1PRNG seeded
 * with both). A key pair's public key is printed when it is first made, so that a certificate can
 * be issued for it. Signatures (SM3WithSM2,
 * SHA1WithRSA) and SM4/CBC/PKCS5Padding are done with BouncyCastle; a cipher initialised without
 * an IV uses a fixed all-zero IV, as the device does for its internal keys.
 */
package com.sansec.jce.provider;

import com.sansec.device.bean.config.userConfig;

import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class SwxaProvider extends Provider {

    private static final Provider BC = new BouncyCastleProvider();
    /** Internal key pairs, keyed by algorithm and key index. */
    private static final Map<String, KeyPair> KEY_PAIRS = new ConcurrentHashMap<>();
    /** Internal SM4 keys, keyed by key index. */
    private static final Map<Integer, SecretKey> SM4_KEYS = new ConcurrentHashMap<>();

    public SwxaProvider() {
        super("SwxaJCE", "1.0", "Sansec device SDK stand-in (in-memory keys, BouncyCastle)");
        String self = SwxaProvider.class.getName();
        put("KeyPairGenerator.SM2", self + "$SM2KeyPairGenerator");
        put("KeyPairGenerator.RSA", self + "$RSAKeyPairGenerator");
        put("Signature.SM3WithSM2", self + "$SM3WithSM2");
        put("Signature.SHA1WithRSA", self + "$SHA1WithRSA");
        put("KeyGenerator.SM4", self + "$SM4KeyGenerator");
        put("Cipher.SM4/CBC/PKCS5Padding", self + "$SM4Cipher");
    }

    public SwxaProvider(userConfig config) {
        this();
    }

    /** The random the key of this algorithm and key index is made from: the same on every run. */
    private static SecureRandom derived(String alg, int index) {
        try {
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            random.setSeed((alg + ":" + index).getBytes(StandardCharsets.UTF_8));
            return random;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Key index from the key size argument (keyNum << 16). */
    private static int keyIndex(int keysize) {
        if (keysize >>> 16 == 0) {
            throw new InvalidParameterException("key index expected as keyNum << 16");
        }
        return keysize >>> 16;
    }

    private abstract static class InternalKeyPairGenerator extends KeyPairGeneratorSpi {
        private final String alg;
        private int index;

        InternalKeyPairGenerator(String alg) {
            this.alg = alg;
        }

        @Override
        public void initialize(int keysize, SecureRandom random) {
            index = keyIndex(keysize);
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            throw new InvalidAlgorithmParameterException("key index expected as keyNum << 16");
        }

        @Override
        public KeyPair generateKeyPair() {
            if (index == 0) {
                throw new IllegalStateException("not initialised with a key index");
            }
            return KEY_PAIRS.computeIfAbsent(alg + ":" + index, k -> newKeyPair());
        }

        private KeyPair newKeyPair() {
            try {
                KeyPairGenerator kpg;
                if (alg.equals("SM2")) {
                    kpg = KeyPairGenerator.getInstance("EC", BC);
                    kpg.initialize(new ECGenParameterSpec("sm2p256v1"), derived(alg, index));
                } else {
                    kpg = KeyPairGenerator.getInstance("RSA", BC);
                    kpg.initialize(2048, derived(alg, index));
                }
                KeyPair pair = kpg.generateKeyPair();
                System.out.println("sansec: " + alg + " key " + index + " public key: "
                        + Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class SM2KeyPairGenerator extends InternalKeyPairGenerator {
        public SM2KeyPairGenerator() {
            super("SM2");
        }
    }

    public static final class RSAKeyPairGenerator extends InternalKeyPairGenerator {
        public RSAKeyPairGenerator() {
            super("RSA");
        }
    }

    private abstract static class BcSignature extends SignatureSpi {
        private final Signature delegate;

        BcSignature(String algorithm) {
            try {
                delegate = Signature.getInstance(algorithm, BC);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException {
            delegate.initVerify(publicKey);
        }

        @Override
        protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException {
            delegate.initSign(privateKey);
        }

        @Override
        protected void engineUpdate(byte b) throws SignatureException {
            delegate.update(b);
        }

        @Override
        protected void engineUpdate(byte[] b, int off, int len) throws SignatureException {
            delegate.update(b, off, len);
        }

        @Override
        protected byte[] engineSign() throws SignatureException {
            return delegate.sign();
        }

        @Override
        protected boolean engineVerify(byte[] sigBytes) throws SignatureException {
            return delegate.verify(sigBytes);
        }

        @Override
        @Deprecated
        protected void engineSetParameter(String param, Object value) {
            throw new InvalidParameterException("no parameters");
        }

        @Override
        @Deprecated
        protected Object engineGetParameter(String param) {
            throw new InvalidParameterException("no parameters");
        }
    }

    public static final class SM3WithSM2 extends BcSignature {
        public SM3WithSM2() {
            super("SM3withSM2");
        }
    }

    public static final class SHA1WithRSA extends BcSignature {
        public SHA1WithRSA() {
            super("SHA1withRSA");
        }
    }

    public static final class SM4KeyGenerator extends KeyGeneratorSpi {
        private int index;

        @Override
        protected void engineInit(SecureRandom random) {
            throw new InvalidParameterException("key index expected as keyNum << 16");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            throw new InvalidAlgorithmParameterException("key index expected as keyNum << 16");
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            index = keyIndex(keysize);
        }

        @Override
        protected SecretKey engineGenerateKey() {
            if (index == 0) {
                throw new IllegalStateException("not initialised with a key index");
            }
            return SM4_KEYS.computeIfAbsent(index, k -> {
                byte[] key = new byte[16];
                derived("SM4", index).nextBytes(key);
                return new SecretKeySpec(key, "SM4");
            });
        }
    }

    public static final class SM4Cipher extends CipherSpi {
        private static final byte[] DEFAULT_IV = new byte[16];
        private final Cipher delegate;

        public SM4Cipher() {
            try {
                delegate = Cipher.getInstance("SM4/CBC/PKCS5Padding", BC);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        protected void engineSetMode(String mode) {
        }

        @Override
        protected void engineSetPadding(String padding) {
        }

        @Override
        protected int engineGetBlockSize() {
            return delegate.getBlockSize();
        }

        @Override
        protected int engineGetOutputSize(int inputLen) {
            return delegate.getOutputSize(inputLen);
        }

        @Override
        protected byte[] engineGetIV() {
            return delegate.getIV();
        }

        @Override
        protected AlgorithmParameters engineGetParameters() {
            return delegate.getParameters();
        }

        @Override
        protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
            try {
                delegate.init(opmode, key, new IvParameterSpec(DEFAULT_IV));
            } catch (InvalidAlgorithmParameterException e) {
                throw new InvalidKeyException(e);
            }
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            delegate.init(opmode, key, params == null ? new IvParameterSpec(DEFAULT_IV) : params);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            if (params == null) {
                engineInit(opmode, key, random);
            } else {
                delegate.init(opmode, key, params);
            }
        }

        @Override
        protected byte[] engineUpdate(byte[] input, int offset, int len) {
            return delegate.update(input, offset, len);
        }

        @Override
        protected int engineUpdate(byte[] input, int offset, int len, byte[] output, int outOffset) throws ShortBufferException {
            return delegate.update(input, offset, len, output, outOffset);
        }

        @Override
        protected byte[] engineDoFinal(byte[] input, int offset, int len) throws IllegalBlockSizeException, BadPaddingException {
            return delegate.doFinal(input, offset, len);
        }

        @Override
        protected int engineDoFinal(byte[] input, int offset, int len, byte[] output, int outOffset)
                throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
            return delegate.doFinal(input, offset, len, output, outOffset);
        }
    }
}
