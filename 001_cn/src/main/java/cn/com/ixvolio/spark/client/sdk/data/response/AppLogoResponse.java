/*
 * Reads the data array of a JSON reply into AppPic records. Each record takes appId, the integer
 * type, and the img string, which is stored as the logo. The list is built only in the constructor
 * and only when getRet() returns 0; otherwise getPicList() returns null. A missing key in any
 * element throws JSONException.
 */
package cn.com.ixvolio.spark.client.sdk.data.response;

import cn.com.ixvolio.spark.client.sdk.data.entity.AppPic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppLogoResponse extends Response{

	private List<AppPic> picList;

	public AppLogoResponse(String jsonString) throws JSONException {
		super(jsonString);

		if (this.getRet() == 0) {
			picList = new ArrayList<>();
			JSONObject json = new JSONObject(jsonString);
			JSONArray array = json.getJSONArray("data");
			AppPic appPic = null;
			for(int i = 0; i < array.length(); i++){
				appPic = new AppPic();
				JSONObject obj = array.getJSONObject(i);

				appPic.setAppId(obj.getString("appId"));
				appPic.setType(obj.getInt("type"));
				appPic.setLogo(obj.getString("img"));
				picList.add(appPic);
			}
		}
	}

	public List<AppPic> getPicList() {
		return picList;
	}

}
