/*
 * Requests a certificate challenge code. getChallengeCode calls doQuery with no parameters.
 * processInfo asks MyCertificateHandler, built from the portal protocol and this service's token,
 * for the challenge-code response.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyCertificateHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

public class MyCertificateChallengeCodeService extends BaseService {

    public MyCertificateChallengeCodeService(OnDataListener listener) {
        setListener(listener);
    }

    public void getChallengeCode() {
        doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        MyCertificateHandler myCertificateHandler = new MyCertificateHandler(Constants.getPortalProtocol(), getToken());
        return myCertificateHandler.getChallengeCodeResponse();
    }
}
