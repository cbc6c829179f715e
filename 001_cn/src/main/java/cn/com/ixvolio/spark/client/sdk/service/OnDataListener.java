package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.exception.SparkClientException;

/**
 * Receives a service's result on the thread that started it: the parsed response, or the failure.
 */
public interface OnDataListener<T> {
    /**
     * Also receives responses whose ret reports a failure, such as -1; only request failures reach
     * onException.
     */
    void onData(T object);

    void onException(SparkClientException e);
}
