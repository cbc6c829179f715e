/*
 * Turns the data array of a JSON reply into AuthAttr entries. Each entry has required attr, type
 * and certificate strings and optional privateKey, alias and lastUpdateTime. Parsing runs only
 * when getRet() returns 0, leaving getAuthAttrList() null otherwise. A missing required key throws
 * JSONException.
 */
package cn.com.ixvolio.spark.client.sdk.data.response;

import cn.com.ixvolio.spark.client.sdk.data.entity.AuthAttr;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCertificateResponse extends Response {
	private List<AuthAttr> authAttrList;

	public MyCertificateResponse(String jsonString) throws JSONException {
		super(jsonString);

		if (this.getRet() == 0) {
			JSONObject json = new JSONObject(jsonString);
			authAttrList = new ArrayList<>();
			JSONArray authAttrs = json.getJSONArray("data");
			for (int i = 0; i < authAttrs.length(); i++) {
				AuthAttr authAttr = new AuthAttr();
				JSONObject jsonObject = authAttrs.getJSONObject(i);
				String attr = jsonObject.getString("attr");
				authAttr.setAttr(attr);
				String type = jsonObject.getString("type");
				authAttr.setType(type);
				String certificate = jsonObject.getString("certificate");
				authAttr.setCertificate(certificate);
				// Optional keys are checked with isNull first, because getString and getLong throw
				// on a missing key.
				if (!jsonObject.isNull("privateKey")) {
					authAttr.setPrivateKey(jsonObject.getString("privateKey"));
				}
				// Unlike MyAccountResponse, alias is optional here.
				if (!jsonObject.isNull("alias")) {
					authAttr.setAlias(jsonObject.getString("alias"));
				}
				if (!jsonObject.isNull("lastUpdateTime")) {
					// lastUpdateTime is read as a long, so values beyond the int range are kept
					// intact.
					authAttr.setLastUpdateTime(jsonObject.getLong("lastUpdateTime"));
				}

				authAttrList.add(authAttr);
			}
		}
	}

	public List<AuthAttr> getAuthAttrList() {
		return authAttrList;
	}

}
