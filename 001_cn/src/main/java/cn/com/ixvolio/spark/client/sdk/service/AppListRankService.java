/*
 * Pages through the highest-rated applications, fetching one page of limit entries per
 * getRankedApps call.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.AppHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

/**
 * 评分最高的前n个应用 
 */
public class AppListRankService extends BaseService {
	private Integer limit = 4;
	private Integer offset = 0;
	
	public AppListRankService(OnDataListener onDataListener) {
		this.setListener(onDataListener);
	}
	
	public void setLimit(Integer limit) {
		this.limit = limit;
	}
	
	public void getRankedApps() {
		this.doQuery();
	}
	
	@Override
	protected Response processInfo() throws Exception {
		AppHandler appHandler = new AppHandler(Constants.getPortalProtocol());
		appHandler.setLimit(limit);
		// The start index is limit times the pages already fetched, so with the default of 4,
		// successive calls start at 0, 4 and 8; offset is never reset.
		return appHandler.getAppListRankResponse(limit * offset ++);
	}
}
