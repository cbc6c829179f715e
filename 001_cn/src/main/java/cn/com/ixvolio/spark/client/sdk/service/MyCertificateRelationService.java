/*
 * Relates a certificate to the account, optionally as a renewal. The setters fill renew, alias,
 * openid and encCert. relateCertificate stores cert and calls doQuery. processInfo forwards all
 * five values to MyCertificateHandler.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyCertificateHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

public class MyCertificateRelationService extends BaseService {

    /**
     * renew defaults to false and the other optional fields to null. They stay on the instance, so
     * values set for one call carry over to the next unless reset.
     */
    private boolean renew = false;
    private String cert;
    private String encCert;
    private String alias;
    private String openid;

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setRenew(boolean renew) {
        this.renew = renew;
    }

    public void setEncCert(String encCert) {
        this.encCert = encCert;
    }

    public MyCertificateRelationService(OnDataListener listener) {
        setListener(listener);
    }

    public void relateCertificate(String cert) {
        this.cert = cert;
        doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        MyCertificateHandler myCertificateHandler = new MyCertificateHandler(Constants.getPortalProtocol(), getToken());
        return myCertificateHandler.getMyCertificateRelationResponse(renew, cert, alias ,openid,encCert);
    }
}
