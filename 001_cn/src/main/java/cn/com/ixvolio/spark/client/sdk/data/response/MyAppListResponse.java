/*
 * Parses the data array of a JSON reply into AppBrief entries in array order. The constructor does
 * this only when getRet() returns 0; otherwise getAppBriefList() returns null. Unlike
 * AppListResponse, every element must carry appId, and no element is skipped. appId, name, type,
 * status and authLevel are required; if any is missing, JSONException is thrown for the whole
 * list.
 */
package cn.com.ixvolio.spark.client.sdk.data.response;

import cn.com.ixvolio.spark.client.sdk.data.entity.AppBrief;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAppListResponse extends Response {
	private List<AppBrief> appBriefList;

	public MyAppListResponse(String jsonString) throws JSONException {
		super(jsonString);

		if (this.getRet() == 0) {
			JSONObject json = new JSONObject(jsonString);
			appBriefList = new ArrayList<>();
			JSONArray appBriefs = json.getJSONArray("data");
			for (int i = 0; i < appBriefs.length(); i++) {
				AppBrief appBrief = new AppBrief();
				JSONObject jsonObject = appBriefs.getJSONObject(i);
				String appId = jsonObject.getString("appId");
				appBrief.setAppId(appId);
				String name = jsonObject.getString("name");
				appBrief.setName(name);
				String type = jsonObject.getString("type");
				appBrief.setType(type);
				// A missing or JSON-null logo is stored as an empty string rather than left unset.
				if (!jsonObject.isNull("logo")) {
					appBrief.setLogo(jsonObject.getString("logo"));
				} else {
					appBrief.setLogo("");
				}

				Integer status = jsonObject.getInt("status");
				appBrief.setStatus(status);

				Integer authLevel = jsonObject.getInt("authLevel");
				appBrief.setAuthLevel(authLevel);
				// publishTime, openTime, openid, url, common and uid are each optional. Each is
				// set only when present and not null.
				if (!jsonObject.isNull("publishTime")) {
					String publishTime = jsonObject.getString("publishTime");
					appBrief.setPublishTime(publishTime);
				}
				if (!jsonObject.isNull("openTime")) {
					String openTime = jsonObject.getString("openTime");
					appBrief.setOpenTime(openTime);
				}
				if (!jsonObject.isNull("openid")) {
					String openid = jsonObject.getString("openid");
					appBrief.setOpenid(openid);
				}
				if (!jsonObject.isNull("url")) {
					String url = jsonObject.getString("url");
					appBrief.setUrl(url);
				}
				if (!jsonObject.isNull("common")) {
					appBrief.setCommon(jsonObject.getInt("common"));
				}
				if (!jsonObject.isNull("uid")) {
					String uid = jsonObject.getString("uid");
					appBrief.setUid(uid);
				}

				appBriefList.add(appBrief);
			}
		}
	}

	public List<AppBrief> getAppBriefList() {
		return appBriefList;
	}

}
