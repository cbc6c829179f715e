/*
 * Fetches the logged-in member's account details, using the stored token.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.MyHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

/**
 * 获取会员详细信息
 */
public class MyAccountService extends BaseService {
	public MyAccountService(OnDataListener onDataListener) {
		this.setListener(onDataListener);
	}
	
	public void getMyAccount() {
		this.doQuery();
	}

	/**
	 * getToken throws when no token is stored, and that error reaches the listener through
	 * onException before any request is made.
	 */
	@Override
	protected Response processInfo() throws Exception {
		MyHandler myHandler = new MyHandler(Constants.getPortalProtocol(), this.getToken());
		return myHandler.getMyAccountResponse();
	}
}
