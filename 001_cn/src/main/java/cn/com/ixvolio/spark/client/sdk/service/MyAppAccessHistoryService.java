/*
 * Fetches the current user's access history for one application, authenticated with the stored
 * token.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyAppHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

public class MyAppAccessHistoryService extends BaseService {
	private String appId;
	
	public MyAppAccessHistoryService(OnDataListener onDataListener) {
		this.setListener(onDataListener);
	}
	
	/**
	 * appId is kept in a field that processInfo reads later on the worker thread.
	 */
	public void getAccessHistory(String appId) {
		this.appId = appId;
		this.doQuery();
	}
	
	/**
	 * If no token is stored, getToken fails before the handler is built, and the listener gets
	 * onException.
	 */
	@Override
	protected Response processInfo() throws Exception {
		MyAppHandler appHandler = new MyAppHandler(Constants.getPortalProtocol(), this.getToken());
		return appHandler.getAppAccessHistoryResponse(appId);
	}
}
