/*
 * Reads an integer "status" from the top level of the reply, not from "data", when ret is 0;
 * otherwise status remains null.
 */
package cn.com.ixvolio.spark.client.sdk.data.response;

import org.json.JSONException;
import org.json.JSONObject;

public class MyLoginStatusResponse extends Response{
    private Integer status;

    public MyLoginStatusResponse(String jsonString) throws JSONException {
        super(jsonString);
        if(getRet() == 0){
            JSONObject json = new JSONObject(jsonString);
            status = json.getInt("status");
        }
    }

    public Integer getStatus() {
        return status;
    }
}
