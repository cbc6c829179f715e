/*
 * Fetches renewal information for a certificate. getRenewInfo stores cert and calls doQuery.
 * processInfo rejects a null cert and otherwise asks MyCertificateHandler for the renewal
 * response.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyCertificateHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;
import cn.com.ixvolio.spark.client.sdk.exception.SparkClientException;

public class MyGetRenewInfoService extends BaseService {

    /**
     * setCert only stores the value and does not start a query; getRenewInfo overwrites it.
     */
    public void setCert(String cert) {
        this.cert = cert;
    }

    private String cert;

    public MyGetRenewInfoService(OnDataListener listener) {
        setListener(listener);
    }

    public void getRenewInfo(String cert) {
        this.cert = cert;
        doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        // A null cert throws SparkClientException before the handler is created.
        if(cert ==null){
            throw new SparkClientException("cert is null");
        }
        MyCertificateHandler myCertificateHandler = new MyCertificateHandler(Constants.getPortalProtocol(), getToken());
        return myCertificateHandler.getRenewInfoResponse(cert);
    }
}
