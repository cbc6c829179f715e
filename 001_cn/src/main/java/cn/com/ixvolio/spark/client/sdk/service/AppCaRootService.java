/*
 * Fetches an application's root CA certificate through AppHandler on BaseService's worker thread
 * and delivers the Response to the listener.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.AppHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

/**
 * 获取应用根证书
 */
public class AppCaRootService extends BaseService {
	private String appId;
	
	public AppCaRootService(OnDataListener onDataListener) {
		this.setListener(onDataListener);
	}
	
	/**
	 * appId is stored in a field, and processInfo reads it later on the worker thread.
	 */
	public void getAppCaRoot(String appId) {
		this.appId = appId;
		this.doQuery();
	}

	@Override
	protected Response processInfo() throws Exception{
		AppHandler appHandler = new AppHandler(Constants.getPortalProtocol());
		return appHandler.getAppCaRootResponse(appId);
	}
}
