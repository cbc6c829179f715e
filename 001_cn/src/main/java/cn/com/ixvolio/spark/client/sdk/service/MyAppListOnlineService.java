/*
 * Requests the user's online-application list through MyAppHandler, authenticated with the stored
 * token.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyAppHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

/**
 * 获取所有应用信息
 */
public class MyAppListOnlineService extends BaseService {
	public MyAppListOnlineService(OnDataListener onDataListener) {
		this.setListener(onDataListener);
	}
	
	public void get() {
		this.doQuery();
	}

	/**
	 * With no stored token, getToken throws and the listener receives onException instead of data.
	 */
	@Override
	protected Response processInfo() throws Exception {
		MyAppHandler myAppHandler = new MyAppHandler(Constants.getPortalProtocol(), this.getToken());
		return myAppHandler.getMyAppListOnlineResponse();
	}
}
