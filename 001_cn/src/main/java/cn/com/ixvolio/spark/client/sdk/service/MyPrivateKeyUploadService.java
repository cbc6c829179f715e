/*
 * Uploads private key data through MyCertificateHandler. uploadPrivateKey records the string and
 * then starts the query, and processInfo reads that field, so the value sent is whatever the
 * latest call stored.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyCertificateHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

public class MyPrivateKeyUploadService extends BaseService {
    /**
     * Holds the value from the most recent uploadPrivateKey call and is null until that method
     * runs.
     */
    private String privateKeys;

    public MyPrivateKeyUploadService(OnDataListener listener) {
        setListener(listener);
    }

    public void uploadPrivateKey(String privateKeys) {
        this.privateKeys=privateKeys;
        doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        MyCertificateHandler myCertificateHandler = new MyCertificateHandler(Constants.getPortalProtocol(), getToken());
        return myCertificateHandler.getMyPrivateKeyUploadResponse(privateKeys);
    }
}
