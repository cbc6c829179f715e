/*
 * Holds the challenge code returned as the top-level "data" string of a successful reply. A
 * nonzero ret leaves it null, and a missing "data" on ret 0 throws JSONException.
 */
package cn.com.ixvolio.spark.client.sdk.data.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OAuth2.0获取挑战码应答
 * @ClassName Oauth2ChallengeCodeResponse
 *
 */
public class Oauth2ChallengeCodeResponse extends Response{

    private String challengeCode;

    public Oauth2ChallengeCodeResponse(String jsonString) throws JSONException {
        super(jsonString);

        if(this.getRet() == 0){
            JSONObject json = new JSONObject(jsonString);

            this.challengeCode = json.getString("data");
        }
    }

    public String getChallengeCode() {
        return challengeCode;
    }
}
