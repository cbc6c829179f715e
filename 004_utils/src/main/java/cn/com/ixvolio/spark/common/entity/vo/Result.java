/*
 * Response envelope built only through its two factories, with final fields. success always pairs
 * code "0" with message "success"; fail takes any code and message and leaves data null.
 */
package cn.com.ixvolio.spark.common.entity.vo;

/**
 * 统一返回结果：code 为 "0" 表示成功，否则为错误码
 */
public class Result<T> {

    private final String code;

    private final String msg;

    private final T data;

    private Result(String code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static <T> Result<T> success(T data) {
        return new Result<>("0", "success", data);
    }

    public static <T> Result<T> fail(String code, String msg) {
        return new Result<>(code, msg, null);
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
