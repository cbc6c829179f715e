/*
 * Sends a registration request to a caller-chosen url through SparkRaRegisterHandler, without the
 * portal protocol or token. The caller fills url, jsonString and optionally openid through the
 * setters, then calls register.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.data.handler.SparkRaRegisterHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;
import cn.com.ixvolio.spark.client.sdk.exception.SparkClientException;

public class MyRegisterService extends BaseService {
    private String url;
    private String jsonString;
    private String openid;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public MyRegisterService(OnDataListener listener) {
        setListener(listener);
    }

    public void register() {
        this.doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        // url and jsonString are required, and a missing one raises SparkClientException. openid
        // is not checked, so it may reach the handler as null.
        if (url == null) throw new SparkClientException("url is null");
        if (jsonString == null) throw new SparkClientException("jsonString is null");
        SparkRaRegisterHandler sparkRaRegisterHandler = new SparkRaRegisterHandler(url);
        return sparkRaRegisterHandler.register(jsonString, openid);
    }
}
