/*
 * Fetches one application's details by id and token and delivers the result to the listener
 * through BaseService.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.AppHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

/**
 * 获取应用信息
 */
public class AppGetService extends BaseService {
	private String appId;
	private String token;
	
	public AppGetService(OnDataListener onDataListener) {
		this.setListener(onDataListener);
	}
	
	/**
	 * The token comes from the caller, not from BaseService.getToken, so a missing token is not
	 * rejected before the request is sent.
	 */
	public void getApp(String appId, String token) {
		this.appId = appId;
		this.token = token;
		this.doQuery();
	}

	@Override
	protected Response processInfo() throws Exception {
		AppHandler appHandler = new AppHandler(Constants.getPortalProtocol());
		return appHandler.getAppResponse(appId, token);
	}
}
