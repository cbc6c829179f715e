/*
 * Parses a certificate-issue reply. On ret 0 the top-level "data" string is required and becomes
 * the certificate, while "encCert" and "encKey" are optional.
 */
package cn.com.ixvolio.spark.client.sdk.data.response;

import org.json.JSONException;
import org.json.JSONObject;

public class MyIssueResponse extends Response{
    private String certificate;
    private String encCertificate;
    private String encKey;

    public MyIssueResponse(String jsonString) throws JSONException {
        super(jsonString);

        if(getRet() == 0){
            JSONObject json = new JSONObject(jsonString);

            certificate = json.getString("data");

            // isNull is true for both a missing key and an explicit JSON null, so either case
            // leaves the field null instead of throwing.
            if(! json.isNull("encCert")){
                encCertificate = json.getString("encCert");
            }
            if(! json.isNull("encKey")){
                encKey = json.getString("encKey");
            }
        }
    }

    public String getEncKey() {
        return encKey;
    }

    public String getEncCertificate() {
        return encCertificate;
    }

    public String getCertificate() {
        return certificate;
    }
}
