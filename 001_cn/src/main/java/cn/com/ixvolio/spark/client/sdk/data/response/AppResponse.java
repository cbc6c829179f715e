/*
 * Builds one App, with its extensions, CA entries and pictures, from the data object of a JSON
 * reply. The constructor parses only when getRet() returns 0 and data is present and not JSON
 * null; in every other case getApp() returns null. appId through logo are required strings,
 * status, loginType, uid and redirectUrl are optional, extensionList and caList are required
 * arrays, and pictureList is optional. A missing required key throws JSONException out of the
 * constructor, so the partly filled App is never returned.
 */
package cn.com.ixvolio.spark.client.sdk.data.response;

import cn.com.ixvolio.spark.client.sdk.data.entity.App;
import cn.com.ixvolio.spark.client.sdk.data.entity.Ca;
import cn.com.ixvolio.spark.client.sdk.data.entity.Extension;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppResponse extends Response {

	private App app;

	public AppResponse(String jsonString) throws JSONException {
		super(jsonString);
		if (this.getRet() == 0) {
			JSONObject json = new JSONObject(jsonString);
			// An absent or null data object is treated as no app rather than as an error, unlike
			// MyAppGetResponse, which requires data.
			if (!json.isNull("data")) {
				app = new App();
				JSONObject jsonApp = json.getJSONObject("data");

				String appId = jsonApp.getString("appId");
				app.setAppId(appId);
				String name = jsonApp.getString("name");
				app.setName(name);
				String type = jsonApp.getString("type");
				app.setType(type);
				String developer = jsonApp.getString("developer");
				app.setDeveloper(developer);
				String introduction = jsonApp.getString("introduction");
				app.setIntroduction(introduction);
				String url = jsonApp.getString("url");
				app.setUrl(url);
				String publishTime = jsonApp.getString("publishTime");
				app.setPublishTime(publishTime);
				String logo = jsonApp.getString("logo");
				app.setLogo(logo);
				// Optional integers are read only when present and not null, because getInt throws
				// on a missing key or JSON null.
				if (!jsonApp.isNull("status")) {
					app.setStatus(jsonApp.getInt("status"));
				}
				if (!jsonApp.isNull("loginType")) {
					app.setLoginType(jsonApp.getInt("loginType"));
				}
				if (!jsonApp.isNull("uid")) {
					String uid = jsonApp.getString("uid");
					app.setUid(uid);
				}
				if (!jsonApp.isNull("redirectUrl")) {
					String redirectUrl = jsonApp.getString("redirectUrl");
					app.setRedirectUrl(redirectUrl);
				}
				List<Extension> extList = new ArrayList<>();
				// extensionList must exist, even if empty. Each element needs label, oidMask and
				// oidValue.
				JSONArray extensions = jsonApp.getJSONArray("extensionList");
				for (int i = 0; i < extensions.length(); i++) {
					Extension ext = new Extension();
					JSONObject extension = extensions.getJSONObject(i);
					String label = extension.getString("label");
					String oidMask = extension.getString("oidMask");
					String oidValue = extension.getString("oidValue");
					ext.setLabel(label);
					ext.setOidMask(oidMask);
					ext.setOidValue(oidValue);

					extList.add(ext);
				}
				app.setExtensionList(extList);

				// caList is required as well. Each CA entry needs name, introduction, url, phone
				// and address.
				JSONArray cas = jsonApp.getJSONArray("caList");
				List<Ca> caList = new ArrayList<>();
				for (int i = 0; i < cas.length(); i++) {
					Ca ca = new Ca();
					JSONObject jsonCa = cas.getJSONObject(i);
					String caName = jsonCa.getString("name");
					String caIntroduction = jsonCa.getString("introduction");
					String caUrl = jsonCa.getString("url");
					String caPhone = jsonCa.getString("phone");
					String caAddress = jsonCa.getString("address");
					ca.setName(caName);
					ca.setIntroduction(caIntroduction);
					ca.setUrl(caUrl);
					ca.setPhone(caPhone);
					ca.setAddress(caAddress);
					caList.add(ca);
				}
				app.setCaList(caList);
				// Without pictureList, setPictureList is never called.
				if (!jsonApp.isNull("pictureList")) {
					JSONArray pictures = jsonApp.getJSONArray("pictureList");
					List<String> pictureList = new ArrayList<>();
					for (int i = 0; i < pictures.length(); i++) {
						String pic = pictures.getString(i);
						pictureList.add(pic);
					}
					app.setPictureList(pictureList);
				}

			}

		}
	}

	public App getApp() {
		return app;
	}

}
