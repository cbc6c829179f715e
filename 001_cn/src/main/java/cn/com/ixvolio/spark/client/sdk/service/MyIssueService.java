/*
 * Asks a certificate service at a caller-given url to issue a certificate. Setters fill url, p10,
 * openid, serialNumber and nonce, and issue starts doQuery. processInfo checks all five values,
 * packs four of them plus a request time into a map, and passes it to CertificateHandler.getIssue.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.data.handler.CertificateHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;
import cn.com.ixvolio.spark.client.sdk.exception.SparkClientException;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class MyIssueService extends BaseService {
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setP10(String p10) {
        this.p10 = p10;
    }

    private String p10;
    private String openid;
    private String serialNumber;
    private String nonce;
    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public MyIssueService(OnDataListener listener) {
        setListener(listener);
    }

    /**
     * issue takes no arguments, so every setter must run first. The values stay on the instance
     * and are reused by later calls.
     */
    public void issue( ) {
        doQuery();

    }

    @Override
    protected Response processInfo() throws Exception {
        // The checks run in a fixed order and stop at the first null, so the exception names only
        // that field.
        if (url == null) {
            throw new SparkClientException("url is null");
        }
        if (openid == null) {
            throw new SparkClientException("openid is null");
        }
        if (p10 == null) {
            throw new SparkClientException("p10 is null");
        }
        if (serialNumber == null) {
            throw new SparkClientException("serialNumber is null");
        }
        if (nonce == null) {
            throw new SparkClientException("nonce is null");
        }
        CertificateHandler certificateHandler = new CertificateHandler(url);
        Map<String, Object> params = new HashMap<>();
        params.put("p10", p10);
        params.put("openid", openid);
        params.put("serialNumber", serialNumber);
        params.put("nonce", nonce);
        // reqtime is the current epoch time in milliseconds as a decimal string, taken when
        // processInfo runs rather than when issue is called.
        params.put("reqtime", Calendar.getInstance().getTimeInMillis()+"");
        return certificateHandler.getIssue(params);

    }
}
