/*
 * Talks to one scan-sign URL fixed at construction: postScanSignInfo posts caller-supplied form
 * fields, while getScanSignInfoResponse sends no fields and lets the caller pick the method.
 */
package cn.com.ixvolio.spark.client.sdk.data.handler;

import cn.com.ixvolio.spark.client.sdk.data.response.Response;
import cn.com.ixvolio.spark.client.sdk.data.response.ScanSignInfoResponse;

import java.util.HashMap;
import java.util.Map;

public class ScanSignInfoHandler extends SparkHandler {

	private String url;

	public ScanSignInfoHandler(String url) {
		this.url = url;
	}

	public Response postScanSignInfo(Map<String, Object> params) throws Exception {
		String jsonString = request4String(url, params, METHOD_POST);
		return new Response(jsonString);
	}

    public ScanSignInfoResponse getScanSignInfoResponse(String method) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		// Only exactly "get" selects GET; null, "GET" or any other value falls back to POST.
		String jsonString = request4String(url, params, METHOD_GET.equals(method)?METHOD_GET:METHOD_POST);
		return new ScanSignInfoResponse(jsonString);
	}
}
