/*
 * Requests logos for a batch of application ids in a single call through AppHandler and returns
 * the Response to the listener.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.AppHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;
import cn.com.ixvolio.spark.client.sdk.exception.SparkClientException;

import java.util.List;

/**
 * 批量获取应用LOGO
 */
public class AppLogoService extends BaseService {
	private List<String> appIdList;

	public AppLogoService(OnDataListener onDataListener) {
		this.setListener(onDataListener);
	}
	
	public void getAppLogo(List<String> appIdList) {
		this.appIdList = appIdList;
		this.doQuery();
	}
	
	@Override
	protected Response processInfo() throws Exception {
		// This check runs on the worker thread, so a null list reaches the listener's onException
		// instead of being thrown from getAppLogo. An empty list is passed on.
		if (appIdList == null) {
			throw new SparkClientException("appIdList is null");
		}
		AppHandler appHandler = new AppHandler(Constants.getPortalProtocol());
		return appHandler.getAppLogoResponse(appIdList);
	}
}
