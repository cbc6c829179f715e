/*
 * Requests CSR generation for a user from a caller-given address. getCsr stores url and openid,
 * then calls doQuery. processInfo checks both values and asks a CertificateHandler built for that
 * url.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.data.handler.CertificateHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;
import cn.com.ixvolio.spark.client.sdk.exception.SparkClientException;

public class MyGenCsrService extends BaseService{
    private String url;
    private String openid;
    public MyGenCsrService(OnDataListener listener) {
        setListener(listener);
    }

    public void getCsr(String url,String openid) {
        this.url =  url;
        this.openid = openid;
        doQuery();
    }
    @Override
    protected Response processInfo() throws Exception {
        // A null url or openid throws SparkClientException before any handler is built. This
        // request uses neither the portal protocol nor the token.
        if(url==null){
            throw new SparkClientException("url is null");
        }
        if(openid==null){
            throw new SparkClientException("openid is null");
        }
        CertificateHandler certificateHandler =  new CertificateHandler(url);
        return certificateHandler.getMyGencsr(openid);
    }
}
