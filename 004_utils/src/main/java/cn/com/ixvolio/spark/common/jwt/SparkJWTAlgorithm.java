/*
 * Holds one shared instance that wraps each given key provider in a new JWTAlgorithm on every
 * call, keeping no other state.
 */
package cn.com.ixvolio.spark.common.jwt;

public class SparkJWTAlgorithm {

    private static final SparkJWTAlgorithm INSTANCE = new SparkJWTAlgorithm();

    public static SparkJWTAlgorithm getInstance() {
        return INSTANCE;
    }

    public JWTAlgorithm algorithm(JWTKeyProvider provider) {
        return new JWTAlgorithm(provider);
    }
}
