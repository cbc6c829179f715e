package cn.com.ixvolio.spark.app.sdk.classified;

/**
 * 自定义异常类
 *
 */
public class NullValueException extends Exception {
    /***
     * 自定义异常信息
     * @param msg 返回异常信息
     */
    public NullValueException(String msg) {
        // Checked exception, so callers must handle a missing required field before any request is
        // signed or sent.
        super(msg);
    }
}
