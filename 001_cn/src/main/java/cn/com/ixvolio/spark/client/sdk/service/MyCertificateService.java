/*
 * Lists the user's certificates. getMyCertificates calls doQuery. processInfo asks
 * MyCertificateHandler, built from the portal protocol and this service's token, for the
 * certificate list response.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyCertificateHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

public class MyCertificateService extends BaseService {

    public MyCertificateService(OnDataListener listener) {
        setListener(listener);
    }

    public void getMyCertificates() {
        doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        MyCertificateHandler myCertificateHandler = new MyCertificateHandler(Constants.getPortalProtocol(), getToken());
        return myCertificateHandler.getMyCertificateResponse();
    }
}
