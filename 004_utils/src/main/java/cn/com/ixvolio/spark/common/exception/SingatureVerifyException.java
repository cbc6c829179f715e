/*
 * Unchecked and message-only, so it passes through callers without throws clauses.
 */
package cn.com.ixvolio.spark.common.exception;

/**
 * 签名或验签失败
 */
public class SingatureVerifyException extends RuntimeException {

    public SingatureVerifyException(String msg) {
        super(msg);
    }
}
