/*
 * Renews a client certificate through CertificateHandler at a caller-supplied url. The setters
 * fill url, cert and openid, and renew starts the query. processInfo then checks the fields and
 * packs them into the request parameters.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.data.handler.CertificateHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;
import cn.com.ixvolio.spark.client.sdk.exception.SparkClientException;

import java.util.HashMap;
import java.util.Map;

public class MyRenewService extends BaseService {
    private String url;
    private String cert;
    private String openid;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public MyRenewService(OnDataListener listener) {
        setListener(listener);
    }

    public void renew() {
        this.doQuery();
    }

    @Override
    protected Response processInfo() throws Exception {
        // All three values are mandatory. The first null one found, checked in the order url,
        // cert, openid, becomes a SparkClientException instead of a request.
        if (url == null) throw new SparkClientException("url is null");
        if (cert == null) throw new SparkClientException("cert is null");
        if (openid == null) throw new SparkClientException("openid is null");
        CertificateHandler certificateHandler = new CertificateHandler(url);
        // The parameter names clientcert and openid are the keys that getRenew receives; cert goes
        // under clientcert.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("clientcert", cert);
        params.put("openid", openid);
        return certificateHandler.getRenew(params);
    }
}
