/*
 * Binds a certificate to the account. bind stores the signature, certificate value, private keys
 * and alias, then calls doQuery. processInfo hands those four values, with the cookie, to
 * MyCertificateHandler's bind request.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyCertificateHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

public class MyCertificateBindService extends BaseService {
    private String signature;
    private String certValue;
    private String privateKeys;
    private String alias;
    private String cookie;

    /**
     * setCookie does not start a query. Call it before bind for the cookie to reach the handler;
     * if it is never called, processInfo passes null to setCookie.
     */
    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public MyCertificateBindService(OnDataListener listener) {
        setListener(listener);
    }

    public void bind(String signature, String certValue, String privateKeys,String alias) {
        this.signature = signature;
        this.certValue = certValue;
        this.privateKeys = privateKeys;
        this.alias =  alias;
        doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        MyCertificateHandler myCertificateHandler = new MyCertificateHandler(Constants.getPortalProtocol(), getToken());
        myCertificateHandler.setCookie(cookie);
        return myCertificateHandler.getBindResponse(signature, certValue, privateKeys,alias);
    }
}
