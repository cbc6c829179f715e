/*
 * Requests the user's authorized-application list through MyAppHandler, authenticated with the
 * stored token.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyAppHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

public class MyAppListAuthorizedService extends BaseService {
	public MyAppListAuthorizedService(OnDataListener onDataListener) {
		this.setListener(onDataListener);
	}
	
	public void getAuthorizedApps() {
		this.doQuery();
	}

	/**
	 * With no stored token, getToken throws and the listener receives onException instead of data.
	 */
	@Override
	protected Response processInfo() throws Exception {
		MyAppHandler myAppHandler = new MyAppHandler(Constants.getPortalProtocol(), this.getToken());
		return myAppHandler.getMyAppListAuthorizedResponse();
	}
}
