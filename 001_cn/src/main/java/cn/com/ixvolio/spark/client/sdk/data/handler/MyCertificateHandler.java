/*
 * Client for the user's certificate endpoints under protocol + "/api/my/certificate". Unlike the
 * MyHandler-based clients, it extends SparkHandler directly and keeps its own token, which its
 * getBaseParameterMap puts into a fresh map for each call. Methods add their own keys to that map,
 * post it through request4String and wrap the reply, except getChallengeCodeResponse, which goes
 * through login4Cookie instead.
 */
package cn.com.ixvolio.spark.client.sdk.data.handler;

import android.util.Log;

import cn.com.ixvolio.spark.client.sdk.data.response.CertificateChallengeCodeResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.MyCertificateResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.RenewInfoResponse;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

import java.util.HashMap;
import java.util.Map;

public class MyCertificateHandler extends SparkHandler {

    private String token;
    private String basePath;

    public MyCertificateHandler(String protocol, String token) {
        this.basePath = protocol + "/api/my/certificate";
        this.token = token;
    }

    /**
     * attr appears both as a path segment and as a parameter; encCertSn is sent only when encSn is
     * non-null.
     */
    public Response getMyCertificateDeleteResponse(String attr, String encSn) throws Exception {
        Map<String, Object> params = this.getBaseParameterMap();
        params.put("attr", attr);
        if (encSn != null) {
            params.put("encCertSn", encSn);
        }
        String jsonString = this.request4String(this.basePath + "/" + attr + "/delete", params, "post");
        return new Response(jsonString);
    }

    /**
     * Optional arguments are sent only when non-null; renew adds the literal value "renew" when
     * true and is left out when false, so the flag is carried by whether the key is present.
     */
    public Response getMyCertificateRelationResponse(boolean renew, String cert, String alias, String openid, String encCert) throws Exception {
        Map<String, Object> params = this.getBaseParameterMap();
        params.put("cert", cert);
        if (alias != null) {
            params.put("alias", alias);
        }

        if (openid != null) {
            params.put("openid", openid);
        }
        if (renew) {
            params.put("renew", "renew");
        }
        if (encCert != null) {
            params.put("encCert", encCert);
        }
        String jsonString = this.request4String(this.basePath + "/relation", params, "post");
        return new Response(jsonString);
    }


    /**
     * Posts to the base path itself, with no suffix, sending only the base parameters.
     */
    public MyCertificateResponse getMyCertificateResponse() throws Exception {
        Map<String, Object> params = this.getBaseParameterMap();
        String jsonString = this.request4String(this.basePath, params, "post");
        return new MyCertificateResponse(jsonString);
    }

    public Response getMyPrivateKeyUploadResponse(String privateKeys) throws Exception {
        Map<String, Object> params = this.getBaseParameterMap();
        params.put("privateKeys", privateKeys);
        String jsonString = this.request4String(this.basePath + "/upload", params, "post");
        return new Response(jsonString);
    }

    /**
     * A new map per call keeps keys added for one request out of the next; the token is put even
     * when null, which HashMap allows.
     */
    protected Map<String, Object> getBaseParameterMap() {
        Map<String, Object> params = new HashMap();
        params.put("token", this.token);
        return params;
    }


    /**
     * Logs the raw reply under the tag CertificateChallengeCodeResponse before parsing it.
     */
    public CertificateChallengeCodeResponse getChallengeCodeResponse() throws Exception {
        Map<String, Object> params = this.getBaseParameterMap();
        String jsonString = this.login4Cookie(this.basePath + "/challengeCode", params);
        Log.d("CertificateChallengeCodeResponse", jsonString);
        return new CertificateChallengeCodeResponse(jsonString);
    }

    /**
     * signature, certValue and privateKeys are always put, even when null; only alias is optional.
     */
    public Response getBindResponse(String signature, String certValue, String privateKeys, String alias) throws Exception {
        Map<String, Object> params = this.getBaseParameterMap();
        params.put("signature", signature);
        params.put("certValue", certValue);
        params.put("privateKeys", privateKeys);
        if (alias != null) {
            params.put("alias", alias);
        }

        String jsonString = this.request4String(this.basePath + "/bind", params, "post");
        return new Response(jsonString);
    }

    /**
     * Builds a RenewInfoResponse, but the declared return type is Response, so a caller needs a
     * cast to reach RenewInfoResponse's own members.
     */
    public Response getRenewInfoResponse(String certValue) throws Exception {
        Map<String, Object> params = this.getBaseParameterMap();
        params.put("certValue", certValue);
        String jsonString = this.request4String(this.basePath + "/renew/info", params, "post");
        return new RenewInfoResponse(jsonString);
    }


}
