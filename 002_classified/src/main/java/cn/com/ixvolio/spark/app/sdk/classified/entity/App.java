/*
 * Bean for one element of a totalAppAccess reply's data. The tests cast entries to it and read
 * appId and accessCount, which is 0 when the range holds no calls.
 */
package cn.com.ixvolio.spark.app.sdk.classified.entity;

/**
 * One app's access count in the asked date range.
 */
public class App {

	private String appId;
	private String name;
	private Integer accessCount;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getAccessCount() {
		return accessCount;
	}

	public void setAccessCount(Integer accessCount) {
		this.accessCount = accessCount;
	}
}
