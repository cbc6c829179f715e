package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.exception.SparkClientException;

/**
 * Outcome of an OAuth2 sign-in: signed in to Spark, an authorization code for a third-party app,
 * a scan login handed on without authorization, or a failure.
 */
public interface OnAuthorizationListener {
    /**
     * Called on the thread that showed the dialog, after the dialog is dismissed.
     */
    void onAuthorizationSpark();

    void onAuthorizationCode(String oauthCode);

    void onUnAuthorization();

    void onException(SparkClientException exception);
}
