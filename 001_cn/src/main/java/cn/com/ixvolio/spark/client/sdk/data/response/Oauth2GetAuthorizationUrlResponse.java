/*
 * Keeps the authorization URL taken from the top-level "data" string when ret is 0. Otherwise it
 * stays null, and a missing "data" on success throws JSONException.
 */
package cn.com.ixvolio.spark.client.sdk.data.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取登陆授权接口应答
 * @ClassName Oauth2GetAuthorizationUrlResponse
 *
 */
public class Oauth2GetAuthorizationUrlResponse extends Response{
    private String authorizationUrl;

    public Oauth2GetAuthorizationUrlResponse(String jsonString) throws JSONException {
        super(jsonString);

        if(this.getRet() == 0){
            JSONObject json =  new JSONObject(jsonString);

            this.authorizationUrl = json.getString("data");
        }
    }

    public String getAuthorizationUrl() {
        return authorizationUrl;
    }
}
