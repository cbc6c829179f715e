/*
 * Reads registration fields from the top level of a successful reply, not from a "data" object.
 * your_issueId is required, while your_nonce, algorithm, ret_code and subject are optional and
 * stay null when missing or JSON null.
 */
package cn.com.ixvolio.spark.client.sdk.data.response;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterResponse extends Response{
    private String your_issueId;
    private String your_nonce;
    private String algorithm;
    private Integer ret_code;
    private String subject;

    public RegisterResponse(String jsonString) throws JSONException {
        super(jsonString);

        if(getRet() == 0){
            JSONObject json = new JSONObject(jsonString);

            your_issueId = json.getString("your_issueId");

            if(! json.isNull("your_nonce")){
                your_nonce = json.getString("your_nonce");
            }
            if(! json.isNull("algorithm")){
                algorithm = json.getString("algorithm");
            }
            if(! json.isNull("ret_code")){
                // ret_code is separate from the base ret checked above. It is stored as an
                // Integer, so null means absent rather than zero.
                ret_code = json.getInt("ret_code");
            }
            if(! json.isNull("subject")){
                subject = json.getString("subject");
            }
        }
    }

    public String getYour_issueId() {
        return your_issueId;
    }

    public String getYour_nonce() {
        return your_nonce;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public Integer getRet_code() {
        return ret_code;
    }

    public String getSubject() {
        return subject;
    }
}
