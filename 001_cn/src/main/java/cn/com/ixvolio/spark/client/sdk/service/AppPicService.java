/*
 * Fetches one picture of an application, selected by index, and hands the Response to the
 * listener.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.AppHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;
import cn.com.ixvolio.spark.client.sdk.exception.SparkClientException;

public class AppPicService extends BaseService {
	private String appId;
	private Integer index;
	
	public AppPicService(OnDataListener onDataListener) {
		this.setListener(onDataListener);
	}
	
	public void setIndex(Integer index) {
		this.index = index;
	}
	
	public void getAppPic(String appId, Integer index) {
		this.appId = appId;
		this.index = index;
		this.doQuery();
	}

	@Override
	protected Response processInfo() throws Exception {
		// Only appId is required; index may be null and is passed on as it is. A missing appId is
		// raised on the worker thread and arrives through onException.
		if (appId == null) {
			throw new SparkClientException("appId is null");
		}
		AppHandler appHandler = new AppHandler(Constants.getPortalProtocol());
		return appHandler.getAppPicResponse(appId, index);
	}
	
}
