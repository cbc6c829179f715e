/*
 * Pages through the full application list: each getApps call requests the next page. Results can
 * be filtered by category and sorted by a field; both are sent only when they have been set.
 */
package cn.com.ixvolio.spark.client.sdk.service;

import cn.com.ixvolio.spark.client.sdk.constant.Constants;
import cn.com.ixvolio.spark.client.sdk.data.handler.AppHandler;
import cn.com.ixvolio.spark.client.sdk.data.response.Response;

/**
 * 全部应用列表 
 */
public class AppListALLService extends BaseService {
	/**
	 * Page size; it is 4 unless setLimit is called.
	 */
	private Integer limit = 4;
	private String sortBy;
	private Integer categoryId;
	/**
	 * Number of pages already requested; it only grows and is never reset.
	 */
	private Integer offset = 0;
	
	public AppListALLService(OnDataListener onDataListener) {
		this.setListener(onDataListener);
	}
	
	public void setLimit(Integer limit) {
		this.limit = limit;
	}
	
	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}
	
	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}
	
	public void getApps() {
		this.doQuery();
	}
	
	@Override
	protected Response processInfo() throws Exception {
		AppHandler appHandler = new AppHandler(Constants.getPortalProtocol());
		//设置分类
		if (categoryId != null) {
			appHandler.setCategoryId(categoryId);
		}
		// 设置排序字段
		if (sortBy != null) {
			appHandler.setSortby(sortBy);
		}
		// 设置返回数量
		appHandler.setLimit(limit);
		
		// The start index is limit times the page counter before the increment: with limit 4,
		// calls ask for 0, 4 and 8. Calling setLimit(10) after two calls makes the third call
		// start at 20.
		return appHandler.getAppListAllResponse(limit * offset ++ );
	}
}
