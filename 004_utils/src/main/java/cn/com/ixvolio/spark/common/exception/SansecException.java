/*
 * Unchecked and message-only, so callers need not declare it.
 */
package cn.com.ixvolio.spark.common.exception;

/**
 * 加密引擎（密码机）异常
 */
public class SansecException extends RuntimeException {

    public SansecException(String msg) {
        super(msg);
    }
}
