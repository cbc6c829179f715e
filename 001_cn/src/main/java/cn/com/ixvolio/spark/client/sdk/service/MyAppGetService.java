/*
 * Fetches one of the user's applications by id, authenticated with the stored token.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyAppHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

/**
 * 查看应用
 */
public class MyAppGetService extends BaseService {
	private String appId;
	
	public MyAppGetService(OnDataListener onDataListener) {
		this.setListener(onDataListener);
	}
	
	public void getMyApp(String appId) {
		this.appId = appId;
		this.doQuery();
	}

	/**
	 * appId is read here on the worker thread; a missing token raises SparkClientException before
	 * the request is made.
	 */
	@Override
	protected Response processInfo() throws Exception {
		MyAppHandler myAppHandler = new MyAppHandler(Constants.getPortalProtocol(), this.getToken());
		return myAppHandler.getMyAppGetResponse(appId);
	}
}
