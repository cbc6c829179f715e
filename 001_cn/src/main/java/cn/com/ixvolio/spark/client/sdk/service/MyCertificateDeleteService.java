/*
 * Deletes a certificate. deleteCertificate stores attr and calls doQuery. processInfo sends attr
 * together with encCertSn to MyCertificateHandler's delete request.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import android.util.Log;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyCertificateHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

public class MyCertificateDeleteService extends BaseService{
    private String attr;
    private String encCertSn;

    /**
     * encCertSn is only set here. Call this before deleteCertificate, or processInfo sends null
     * for it.
     */
    public void setEncCertSn(String encCertSn) {
        this.encCertSn = encCertSn;
    }

    public MyCertificateDeleteService(OnDataListener listener) {
        setListener(listener);
    }

    public void deleteCertificate(String attr) {
        this.attr = attr;
        doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        MyCertificateHandler myCertificateHandler = new MyCertificateHandler(Constants.getPortalProtocol(), getToken());
        // Writes attr to the Android debug log before the delete request is sent.
        Log.d("MyCertificateHandler","MyCertificateHandler--->"+this.attr);
        return myCertificateHandler.getMyCertificateDeleteResponse(attr,encCertSn);
    }
}
