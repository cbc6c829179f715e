/*
 * Posts a caller-built JSON string as the jsonString form field to "/anonymous/register" under a
 * base URL, with no token, and wraps the reply.
 */
package cn.com.ixvolio.spark.client.sdk.data.handler;

import cn.com.ixvolio.spark.client.sdk.data.response.RegisterResponse;

import java.util.HashMap;
import java.util.Map;

public class SparkRaRegisterHandler extends SparkHandler {

	private String basePath;

	public SparkRaRegisterHandler(String baseurl) {
		basePath= baseurl;
	}
	
    public RegisterResponse register(String jsonString,String openid) throws Exception {
        Map<String, Object> params=new HashMap<String, Object>();
        // openid is omitted only when null; an empty string is still sent.
        if (openid!=null) {
	        params.put("openid", openid);

		}
        params.put("jsonString", jsonString);
        String response=request4String(basePath+"/anonymous/register", params, METHOD_POST);
        return new RegisterResponse(response);
    }
}
