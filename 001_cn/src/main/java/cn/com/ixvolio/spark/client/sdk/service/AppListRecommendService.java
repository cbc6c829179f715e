/*
 * Pages through recommended applications; each getRecommendApps call fetches the next block of
 * limit entries.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.AppHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

/**
 * 推荐应用
 */
public class AppListRecommendService extends BaseService {
	private Integer limit = 4;
	private Integer offset = 0;
	
	public AppListRecommendService(OnDataListener onDataListener) {
		this.setListener(onDataListener);
	}
	
	public void setLimit(Integer limit) {
		this.limit = limit;
	}
	
	public void getRecommendApps() {
		this.doQuery();
	}

	@Override
	protected Response processInfo() throws Exception {
		AppHandler appHandler = new AppHandler(Constants.getPortalProtocol());
		appHandler.setLimit(limit);
		// The start index is limit times the counter before the increment; for example, with limit
		// 5 the third call starts at 10, and the counter never goes back to 0.
		return appHandler.getAppListRecommendResponse(limit * offset ++);
	}
}
