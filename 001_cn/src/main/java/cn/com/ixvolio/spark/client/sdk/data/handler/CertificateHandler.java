/*
 * Client for certificate issuing calls rooted at the base URL given to the constructor, with no
 * path suffix added to it. Every call posts through the inherited request4String and wraps the
 * JSON reply. getMyGencsr and getCsrList build their own one-key map, while getIssue, getRenew and
 * getRaList post the caller's map unchanged, so the caller must supply every parameter, including
 * any token.
 */
package cn.com.ixvolio.spark.client.sdk.data.handler;

import cn.com.ixvolio.spark.client.sdk.data.response.MyGencsrResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.MyIssueResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.MyRaResponse;

import java.util.HashMap;
import java.util.Map;

public class CertificateHandler extends SparkHandler {

    private String basePath;

    public CertificateHandler(String baseurl) {
        this.basePath = baseurl;
    }

    /**
     * Both this and getCsrList parse into MyGencsrResponse; they differ in the path and in sending
     * openid rather than token.
     */
    public MyGencsrResponse getMyGencsr(String openid) throws Exception {
        Map<String, Object> params = new HashMap();
        params.put("openid", openid);
        String jsonString = this.request4String(this.basePath + "/gencsr", params, "post");
        return new MyGencsrResponse(jsonString);
    }

    public MyGencsrResponse getCsrList(String token) throws Exception {
        Map<String, Object> params = new HashMap();
        params.put("token", token);
        String jsonString = this.request4String(this.basePath + "/list", params, "post");
        return new MyGencsrResponse(jsonString);
    }

    public MyIssueResponse getIssue(Map<String, Object> params) throws Exception {
        String jsonString = this.request4String(this.basePath + "/issue", params, "post");
        return new MyIssueResponse(jsonString);
    }

    public MyIssueResponse getRenew(Map<String, Object> params) throws Exception {
        String jsonString = this.request4String(this.basePath + "/renew", params, "post");
        return new MyIssueResponse(jsonString);
    }

    public MyRaResponse getRaList(Map<String, Object> params) throws Exception {
        String jsonString = this.request4String(this.basePath + "/choice", params, "post");
        return new MyRaResponse(jsonString);
    }

}
