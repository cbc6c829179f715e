/*
 * Deletes one of the user's applications by id, using the stored token.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyAppHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

public class MyAppDeleteService extends BaseService {
	private String appId;

	public MyAppDeleteService(OnDataListener onDataListener) {
		this.setListener(onDataListener);
	}
	
	public void delete(String appId) {
		this.appId = appId;
		this.doQuery();
	}

	/**
	 * A missing token fails in getToken and is reported through onException; appId itself is not
	 * checked here.
	 */
	@Override
	protected Response processInfo() throws Exception {
		MyAppHandler myAppHandler = new MyAppHandler(Constants.getPortalProtocol(), this.getToken());
		return myAppHandler.getMyAppDeleteResponse(appId);
	}
	
}
