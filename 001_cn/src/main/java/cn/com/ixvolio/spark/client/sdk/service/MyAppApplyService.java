/*
 * Submits an application request, described by an AppApplication object, on behalf of the token
 * holder.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.entity.AppApplication;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyAppHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

/**
 * 应用申请
 */
public class MyAppApplyService extends BaseService {
	private AppApplication application;
	
	public MyAppApplyService(OnDataListener onDataListener) {
		this.setListener(onDataListener);
	}
	
	/**
	 * The object is held by reference and read later on the worker thread, so changes made to it
	 * before processInfo runs are included.
	 */
	public void apply(AppApplication application) {
		this.application = application;
		this.doQuery();
	}

	/**
	 * A missing token stops the request in getToken and is reported through onException.
	 */
	@Override
	protected Response processInfo() throws Exception {
		MyAppHandler myAppHandler = new MyAppHandler(Constants.getPortalProtocol(), this.getToken());
		return myAppHandler.getMyAppApplyResponse(application);
	}
}
