/*
 * Unchecked and message-only, so service code can throw it without declaring it.
 */
package cn.com.ixvolio.spark.common.exception;

/**
 * 业务异常
 */
public class ServiceException extends RuntimeException {

    public ServiceException(String msg) {
        super(msg);
    }
}
