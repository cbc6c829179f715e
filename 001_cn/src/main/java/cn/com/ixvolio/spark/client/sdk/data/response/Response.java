package cn.com.ixvolio.spark.client.sdk.data.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The envelope every reply carries: ret (0 is success) and an optional message; the subclasses
 * read the payload.
 */
public class Response {
    private Integer ret;
    private String message;

    public Response() {
    }

    public Response(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        // getInt throws JSONException when ret is missing or not a number, so a reply without ret
        // fails here.
        ret = json.getInt("ret");
        // isNull covers both an absent key and a JSON null. message stays null in either case.
        if (!json.isNull("message")) {
            message = json.getString("message");
        }
    }

    public Integer getRet() {
        return ret;
    }

    public void setRet(Integer ret) {
        this.ret = ret;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
