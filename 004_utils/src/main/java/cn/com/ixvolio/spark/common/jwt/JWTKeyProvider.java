/*
 * Contract for a JWT signing key: signs bytes, exposes a public key, names the algorithm.
 */
package cn.com.ixvolio.spark.common.jwt;

/**
 * JWT签名密钥提供者
 */
public interface JWTKeyProvider {

    /**
     * 对待签名数据签名
     */
    byte[] signature(byte[] toSign);

    String publicKey();

    /**
     * 签名算法名称，作为JWT头的alg
     */
    String name();
}
