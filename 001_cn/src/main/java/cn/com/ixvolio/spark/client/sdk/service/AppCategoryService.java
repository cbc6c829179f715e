/*
 * Loads the application categories from the portal and reports them through the listener.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.AppHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

/**
 * 获取应用分类
 */
public class AppCategoryService extends BaseService {
	
	/**
	 * The constructor already starts a request, so calling getCategories afterwards sends a second
	 * one and the listener receives two results.
	 */
	public AppCategoryService(OnDataListener onDataListener) {
		this.setListener(onDataListener);
		this.doQuery();
	}
	
	public void getCategories() {
		this.doQuery();
	}
	
	@Override
	protected Response processInfo() throws Exception {
		AppHandler appHandler = new AppHandler(Constants.getPortalProtocol());
		return appHandler.getAppCategoryResponse();
	}
}
