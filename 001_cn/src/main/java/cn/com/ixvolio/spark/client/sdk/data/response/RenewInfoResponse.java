/*
 * On ret 0, copies the optional url, openid and appId strings from the reply's "data" object. Any
 * of them that is missing or null stays null, and a missing "data" throws JSONException.
 */
package cn.com.ixvolio.spark.client.sdk.data.response;

import org.json.JSONException;
import org.json.JSONObject;

public class RenewInfoResponse extends Response{
    private String url;
    private String openid;
    private String appId;

    public RenewInfoResponse(String jsonString) throws JSONException {
        super(jsonString);

        if (getRet() == 0){
            JSONObject json =  new JSONObject(jsonString);
            // The outer object is replaced by its "data" member, so the later lookups see only
            // keys inside data, never top-level ones.
            json= json.getJSONObject("data");
            if(!json.isNull("url")){
                url = json.getString("url");
            }
            if(!json.isNull("openid")){
                openid = json.getString("openid");
            }
            if(!json.isNull("appId")){
                appId = json.getString("appId");
            }
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getUrl() {
        return url;
    }

    public String getOpenid() {
        return openid;
    }
}
