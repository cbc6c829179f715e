/*
 * Fetches portal information with a GET to a full URL fixed at construction; get appends
 * clientType=app as its only added query parameter before the reply is wrapped.
 */
package cn.com.ixvolio.spark.client.sdk.data.handler;

import cn.com.ixvolio.spark.client.sdk.data.response.PortalInfoResponse;

import java.util.HashMap;
import java.util.Map;

public class PortalInfoHandler extends SparkHandler {
	private String url;

	public PortalInfoHandler(String url) {
		this.url = url;
	}
	
	public PortalInfoResponse getPortalInfoResponse() throws Exception {
		Map<String, Object> params=new HashMap<String, Object>();
		String jsonString=request4String(url, params, METHOD_GET);
		return new PortalInfoResponse(jsonString);
	}
}
