/*
 * Turns the data array of a JSON reply into AppBrief summaries, kept in array order. The
 * constructor does all the parsing, and only when getRet() returns 0; on any other code the list
 * stays null. Once an element has an appId, it must also carry name, type, logo and status. If any
 * of these is missing, a JSONException aborts the whole parse.
 */
package cn.com.ixvolio.spark.client.sdk.data.response;

import cn.com.ixvolio.spark.client.sdk.data.entity.AppBrief;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListResponse extends Response {
	private List<AppBrief> appBriefList;

	public AppListResponse(String jsonString) throws JSONException {
		super(jsonString);

		if (this.getRet() == 0) {
			JSONObject json = new JSONObject(jsonString);
			appBriefList = new ArrayList<>();
			JSONArray appBriefs = json.getJSONArray("data");
			for (int i = 0; i < appBriefs.length(); i++) {
				AppBrief appBrief = new AppBrief();
				JSONObject jsonObject = appBriefs.getJSONObject(i);
				// entries without an appId are skipped
				if (!jsonObject.isNull("appId")) {
					String appId = jsonObject.getString("appId");
					appBrief.setAppId(appId);
					String name = jsonObject.getString("name");
					appBrief.setName(name);
					String type = jsonObject.getString("type");
					appBrief.setType(type);
					String logo = jsonObject.getString("logo");
					appBrief.setLogo(logo);
					Integer status = jsonObject.getInt("status");
					appBrief.setStatus(status);
					// publishTime is optional. When it is absent or JSON null, setPublishTime is
					// not called for that brief.
					if (!jsonObject.isNull("publishTime")) {
						appBrief.setPublishTime(
								jsonObject.getString("publishTime"));
					}

					appBriefList.add(appBrief);
				}
			}
		}
	}

	public List<AppBrief> getAppBriefList() {
		return appBriefList;
	}

}
