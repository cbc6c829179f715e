/*
 * Declares one factory method that returns an Apache HttpClient.
 */
package cn.com.ixvolio.spark.client.sdk.data.httpclient;

import org.apache.http.client.HttpClient;

public interface HttpConnectClient {
	
	public HttpClient getNewHttpClient();

}
