/*
 * Plugs a JWTKeyProvider into the auth0 JWT library as an Algorithm. The provider's name serves as
 * both the name and the description given to the base class. Signing hands the content bytes
 * straight to the provider and returns its signature.
 */
package cn.com.ixvolio.spark.common.jwt;

import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.SignatureVerificationException;
import com.auth0.jwt.interfaces.DecodedJWT;

/**
 * 由JWTKeyProvider签名的JWT算法（SM3WITHSM2、SHA1WITHRSA）
 */
public class JWTAlgorithm extends Algorithm {

    private final JWTKeyProvider provider;

    public JWTAlgorithm(JWTKeyProvider provider) {
        super(provider.name(), provider.name());
        this.provider = provider;
    }

    @Override
    public void verify(DecodedJWT jwt) throws SignatureVerificationException {
        throw new SignatureVerificationException(this);
    }

    @Override
    public byte[] sign(byte[] contentBytes) {
        return provider.signature(contentBytes);
    }
}
