/*
 * Requests the user's pending-application list through MyAppHandler, authenticated with the stored
 * token.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyAppHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

public class MyAppListPendingService extends BaseService {
	public MyAppListPendingService(OnDataListener onDataListener) {
		this.setListener(onDataListener);
	}
	
	public void getPendingApps() {
		this.doQuery();
	}

	/**
	 * A missing token ends the request in getToken and is reported through onException.
	 */
	@Override
	protected Response processInfo() throws Exception {
		MyAppHandler myAppHandler = new MyAppHandler(Constants.getPortalProtocol(), this.getToken());
		return myAppHandler.getMyAppListPendingResponse();
	}
}
